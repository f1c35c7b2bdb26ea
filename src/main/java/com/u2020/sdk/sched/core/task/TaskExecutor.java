/*
 * Collects prioritized tasks in a PriorityTaskQueue and drains them by running itself as a single
 * job on the Executor. The running flag keeps at most one drain scheduled or active at a time, so
 * tasks run one after another, highest priority first.
 */
package com.u2020.sdk.sched.core.task;

import com.u2020.sdk.sched.internal.inspection.Assert;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskExecutor implements ExecutorDispatcher, Runnable {
    private final BatchQueue<PrioritizedTask> queue = new PriorityTaskQueue<>();
    private final AtomicBoolean running = new AtomicBoolean();
    private volatile Executor executor;

    public TaskExecutor(Executor executor) {
        this.executor = executor;
    }

    private void scheduleDrain(PrioritizedTask task) {
        // Only the caller that flips the flag from false to true schedules a drain; the others
        // rely on the active drain to pick up their tasks.
        if (running.compareAndSet(false, true)) {
            try {
                executor.execute(this);
            } catch (RejectedExecutionException e) {
                queue.remove(task);
                running.set(false);
            } catch (Exception e) {
                // other failures of the executor are ignored
                running.set(false);
            }
        }
    }

    @Override
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void submit(PrioritizedTask... task) {
        Assert.assertNotNull(task);
        queue.addAll(Arrays.asList(task));
        // The array must hold at least one task, because task[0] is read.
        scheduleDrain(task[0]);
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public void run() {
        PrioritizedTask task;
        int writes = 0;
        for (;;) {
            // Sleeps 1 ms before the first task and after every 20 tasks (writes at 0, 20, 40 and
            // so on).
            if (writes % 20 == 0) {
                try {
                    // avoiding busy loop
                    TimeUnit.MILLISECONDS.sleep(1);
                } catch (InterruptedException ignored) {
                }
            }
            // Process pending tasks
            if ((task = queue.poll()) == null) break;
            task.run();
            ++writes;
        }
        running.set(false);
        // Rechecks after clearing the flag: a submit that arrived after the last poll found the
        // flag still set and scheduled nothing, so this picks up its tasks.
        if (!queue.isEmpty()) scheduleDrain(null);
    }

    @Override
    public boolean shutdownNow() {
        queue.clear();
        return true;
    }
}
