/*
 * Turns scheduled requests into LoopRequestTasks and feeds them to a HandlerQueueAdapter, whose
 * looper thread runs them on their schedule. Running a task pings the LoopService held in a static
 * field, which the most recently constructed dispatcher sets and stop() clears. Tasks that still
 * fire after stop therefore do nothing.
 */
package com.u2020.sdk.sched.core.task;

import com.u2020.sdk.sched.LoopService;
import com.u2020.sdk.sched.Request;
import com.u2020.sdk.sched.internal.RequestScheduler;

public final class LoopRequestDispatcher implements RequestDispatcher {
    private final PrioritizedQueue queue;
    private volatile boolean stopped;

    public LoopRequestDispatcher(LoopService loopService) {
        this.queue = new HandlerQueueAdapter();
        LoopRequestDispatcher.loopService = loopService;
    }

    private static LoopService loopService;

    public static LoopService getLoopService() {
        return loopService;
    }

    private SchedulerTask createTask(RequestScheduler<?> schedulerRequest) {
        return new LoopRequestTask(schedulerRequest);
    }

    @Override
    public void dispatch(RequestScheduler<?> schedulerRequest) {
        if (!isRunning()) return;
        SchedulerTask task = createTask(schedulerRequest);
        queue.enqueue(task);
    }

    @Override
    public boolean isRunning() {
        return queue.isAvailable() && !stopped;
    }

    @Override
    public void clear() {
        this.queue.clear();
    }

    @Override
    public void stop() {
        // stopped takes shutdownNow()'s result, which HandlerQueueAdapter always reports as true.
        this.stopped = queue.shutdownNow();
        loopService = null;
    }

    public static class LoopRequestTask extends SchedulerTask {

        public LoopRequestTask(RequestScheduler<?> request) {
            super(request);
        }

        @Override
        public void run() {
            LoopService loopService = LoopRequestDispatcher.getLoopService();
            if (loopService != null) {
                Request<?> ref = getRequest();
                // Copies this task's priority, Integer.MAX_VALUE from SchedulerTask, onto the
                // request before pinging.
                ref.setPriority(getPriority());
                loopService.ping(ref);
            }
        }
    }

}
