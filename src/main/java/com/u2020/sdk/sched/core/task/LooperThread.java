/*
 * Base thread that creates a Looper on itself, passes a Handler bound to that looper and to this
 * callback to onLooperReady, then loops until quit. start() is idempotent, and quit() only stops
 * the loop once the looper exists.
 */
package com.u2020.sdk.sched.core.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.Objects;

public abstract class LooperThread extends Thread implements Handler.Callback {
    private final int priority;
    private Looper looper;
    private int tid;
    private volatile boolean started;

    public LooperThread(String name) {
        this(name, Process.THREAD_PRIORITY_DEFAULT);
    }

    private LooperThread(String name, int priority) {
        super(name);
        this.priority = priority;
    }

    public long getTid() {
        return tid;
    }

    public abstract void onLooperReady(Handler handler);

    public boolean isStarted() {
        return started;
    }

    public boolean quit() {
        // Before run() has created the looper nothing is stopped; the result is then just whether
        // the thread is alive.
        Looper looper = this.looper;
        if (looper != null) {
            looper.quit();
            return true;
        } else {
            return isAlive();
        }
    }

    @Override
    public void run() {
        // record the thread id
        tid = Process.myTid();
        // initialize the priority before running this thread
        Process.setThreadPriority(priority);
        Looper.prepare();
        looper = Looper.myLooper();
        Objects.requireNonNull(looper);
        onLooperReady(new Handler(looper, this));
        Looper.loop();
        // reset the flag: tid
        tid = -1;
    }

    @Override
    public synchronized void start() {
        // The started flag, checked under synchronization, makes a second call return instead of
        // throwing IllegalThreadStateException.
        if (started) return ;
        super.start();
        started = true;
    }
}
