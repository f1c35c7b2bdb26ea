package com.u2020.sdk.sched;

import com.u2020.sdk.sched.bridge.Transporter;
import com.u2020.sdk.sched.core.task.DeliverableRequest;

import java.util.concurrent.atomic.AtomicReference;

public abstract class Request<T> implements DeliverableRequest {
    private volatile int priority;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    protected abstract T execute();

    @Override
    public void deliver(AtomicReference<Transporter> transporterRef) {
        // a task made before its executor was stopped or cleared has no transporter left: the request is dropped
        if (transporterRef.get() != null) {
            execute();
        }
    }
}
