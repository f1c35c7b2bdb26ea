/*
 * Dispatcher that runs batches of requests on a configurable Executor.
 */
package com.u2020.sdk.sched.core.task;

import com.u2020.sdk.sched.Request;
import com.u2020.sdk.sched.Response;

import java.util.concurrent.Executor;

public interface RequestExecutor extends Dispatcher {
    void setExecutor(Executor executor);
    Response execute(Request<?>... request);
}
