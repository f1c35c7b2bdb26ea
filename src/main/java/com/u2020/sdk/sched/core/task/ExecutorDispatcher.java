/*
 * Accepts batches of prioritized tasks to run on a replaceable Executor.
 */
package com.u2020.sdk.sched.core.task;

import java.util.concurrent.Executor;

public interface ExecutorDispatcher extends Stoppable {
    void submit(PrioritizedTask... task);
    void setExecutor(Executor executor);
}
