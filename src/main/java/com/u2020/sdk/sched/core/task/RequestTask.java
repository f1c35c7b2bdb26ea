/*
 * Delivers one request through the shared transporter reference and uses the request's priority as
 * the task priority.
 */
package com.u2020.sdk.sched.core.task;

import com.u2020.sdk.sched.Request;
import com.u2020.sdk.sched.bridge.Transporter;

import java.util.concurrent.atomic.AtomicReference;

public class RequestTask extends PrioritizedTask {

    private final Request<?> request;
    private final AtomicReference<Transporter> transporterRef;
    public RequestTask(Request<?> request, AtomicReference<Transporter> transporterRef) {
        super(request.getPriority());
        this.request = request;
        this.transporterRef = transporterRef;
    }

    @Override
    public void run() {
        // Any Throwable is swallowed, so one failing request cannot end the TaskExecutor drain
        // loop that runs it.
        try {
            request.deliver(transporterRef);
        } catch (Throwable ignored) {
            // failures of a single request are ignored
        }
    }
}
