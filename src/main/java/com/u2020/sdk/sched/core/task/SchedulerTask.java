/*
 * Task for a scheduled request, always at priority Integer.MAX_VALUE; it exposes the request and
 * its Scheduler settings from the wrapped RequestScheduler and leaves run() to subclasses.
 */
package com.u2020.sdk.sched.core.task;

import com.u2020.sdk.sched.Request;
import com.u2020.sdk.sched.Scheduler;
import com.u2020.sdk.sched.internal.RequestScheduler;

public abstract class SchedulerTask extends PrioritizedTask {
    private final RequestScheduler<?> scheduler;
    public SchedulerTask(RequestScheduler<?> schedulerRequest) {
        //暂定最高优先级
        super(Integer.MAX_VALUE);
        this.scheduler = schedulerRequest;
    }

    public Request<?> getRequest() {
        return scheduler.getRequest();
    }

    public Scheduler getScheduler() {
        return scheduler.getScheduler();
    }
}
