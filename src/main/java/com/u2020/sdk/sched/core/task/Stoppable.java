/*
 * Lifecycle for task holders: drop pending work or shut down.
 */
package com.u2020.sdk.sched.core.task;

public interface Stoppable {
    void clear();
    boolean shutdownNow();
}
