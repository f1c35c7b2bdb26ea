/*
 * Wraps each request in a RequestTask and hands the batch to a TaskExecutor, which drains it on
 * the given Executor. Tasks share one AtomicReference to a Transporter until clear() swaps it for
 * a new one.
 */
package com.u2020.sdk.sched.core.task;

import com.u2020.sdk.sched.Request;
import com.u2020.sdk.sched.bridge.Transporter;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class DefaultRequestExecutor implements RequestExecutor {
    private volatile AtomicReference<Transporter> transporterRef = new AtomicReference<>(new Transporter());
    private final ExecutorDispatcher executor;
    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public DispatchResponse execute(Request<?>... request) {
        // Tasks take their requests' priorities, so they may run in a different order than given;
        // the method returns null.
        PrioritizedTask[] tasks = new PrioritizedTask[request.length];
        for (int i = 0; i < request.length; i++) {
            tasks[i] = createTask(request[i]);
        }
        executor.submit(tasks);
        return null;
    }

    public DefaultRequestExecutor(Executor executor) {
        this.executor = new TaskExecutor(executor);
    }

    @Override
    public void setExecutor(Executor executor) {
        this.executor.setExecutor(executor);
    }

    private PrioritizedTask createTask(Request<?> request) {
        return new RequestTask(request, transporterRef);
    }

    @Override
    public void clear() {
        // Nulling the old reference affects tasks already queued, because they hold it; only later
        // tasks get the fresh one.
        transporterRef.set(null);
        transporterRef = new AtomicReference<>(new Transporter());
        executor.clear();
    }

    @Override
    public void stop() {
        transporterRef.set(null);
        executor.shutdownNow();
    }
}
