/*
 * Runnable carrying a fixed priority, which the task queues use for ordering.
 */
package com.u2020.sdk.sched.core.task;

public abstract class PrioritizedTask implements Runnable {
    private final int priority;

    public PrioritizedTask(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
