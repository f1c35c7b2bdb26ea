/*
 * Queue of scheduler tasks with an availability check, clearing and shutdown.
 */
package com.u2020.sdk.sched.core.task;

public interface PrioritizedQueue extends Stoppable {
    void enqueue(SchedulerTask task);
    boolean isAvailable();
}
