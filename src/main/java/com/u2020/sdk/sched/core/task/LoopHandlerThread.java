/*
 * Runs scheduler tasks on its own looper thread, delayed and repeated as each task's Scheduler
 * says. Tasks enqueued before the Handler exists wait in a pending queue, which the start message
 * forwards once the looper is ready. Each run message reposts a copy of itself before running the
 * task, which drives both looping and counted repetition.
 */
package com.u2020.sdk.sched.core.task;

import android.os.Handler;
import android.os.Message;

import com.u2020.sdk.sched.Scheduler;

import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public final class LoopHandlerThread extends LooperThread {
    private volatile Handler handler;
    private final int startWhat = 1;
    private final int runWhat = 2;
    /**
     * Holds pending tasks until the Handler exists; capacity is 8, after which add() throws.
     */
    private final BlockingQueue<SchedulerTask> queue = new ArrayBlockingQueue<>(8);

    public LoopHandlerThread() {
        super(LoopHandlerThread.class.getSimpleName());
    }

    @Override
    public void onLooperReady(Handler handler) {
        // The Handler is published before the start message is sent, so later enqueues post
        // directly instead of filling the pending queue.
        this.handler = handler;
        handler.sendEmptyMessage(startWhat);
    }

    public final void enqueue(SchedulerTask schedulerTask) {
        Objects.requireNonNull(schedulerTask);
        // the pending queue is locked while a task is added, so the looper's drain cannot miss it
        synchronized (queue) {
            if (handler != null) {
                sendTask(schedulerTask, handler);
            } else {
                try {
                    queue.add(schedulerTask);
                } catch (IllegalStateException e) {
                    // the pending queue is full: wait until the looper is ready
                    Handler h;
                    // Spins while holding the queue lock until the looper thread publishes the
                    // volatile Handler, which it sets without taking this lock.
                    do {
                        h = handler;
                    } while (h == null);
                    sendTask(schedulerTask, h);
                }
            }
        }
    }

    private void sendTask(SchedulerTask schedulerTask, Handler handler) {
        Message message = Message.obtain();
        message.obj = schedulerTask;
        message.what = runWhat;
        Scheduler scheduler = schedulerTask.getScheduler();
        TimeUnit timeUnit = scheduler.timeUnit;
        // Example: SECONDS with delayTime 2 posts the message after 2000 ms; a null timeUnit posts
        // it at once.
        if (timeUnit != null) {
            // delay sending
            handler.sendMessageDelayed(message, timeUnit.toMillis(scheduler.delayTime));
        } else {
            // at once
            handler.sendMessage(message);
        }
    }

    public final void cancelAll() {
        Handler h = handler;
        // Removing every message also drops pending repeat copies, which stops looping tasks;
        // before the Handler exists this does nothing.
        if (h != null ) h.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        if (what == startWhat) {
            synchronized (queue) {
                for (;;) {
                    SchedulerTask task = queue.poll();
                    if (task == null) {
                        break;
                    }
                    sendTask(task, handler);
                }
            }
        } else if (what == runWhat) {
            Object obj = msg.obj;
            if (obj != null) {
                SchedulerTask task = (SchedulerTask) obj;
                Scheduler scheduler = task.getScheduler();
                if (scheduler.loop) {
                    // continuous sending
                    Message ms = Message.obtain(msg);
                    handler.sendMessageDelayed(ms, scheduler.timeUnit.toMillis(scheduler.internalTime));
                    // do the task
                    task.run();
                } else {
                    // With frequency 3 the task runs on three deliveries, each decrementing the
                    // shared count; the fourth delivery sees 0 and posts nothing more.
                    if (scheduler.frequency > 0) {
                        --scheduler.frequency;
                        // continuous sending
                        Message ms = Message.obtain(msg);
                        handler.sendMessageDelayed(ms, scheduler.timeUnit.toMillis(scheduler.internalTime));
                        // do the task
                        task.run();
                    }
                }
                // The posted copy keeps the task; the handled message drops its reference.
                msg.obj = null;
            }
        }
        return true;
    }
}
