/*
 * Adapts a LoopHandlerThread to the PrioritizedQueue contract: tasks go to its looper, clearing
 * cancels pending messages, and shutdown quits the looper.
 */
package com.u2020.sdk.sched.core.task;

public final class HandlerQueueAdapter implements PrioritizedQueue {
    private final LoopHandlerThread handlerThread = new LoopHandlerThread();

    public HandlerQueueAdapter() {
        // The thread starts in the constructor, so isAvailable() is true as soon as the object
        // exists.
        handlerThread.start();
    }

    @Override
    public void enqueue(SchedulerTask task) {
        handlerThread.enqueue(task);
    }

    @Override
    public boolean isAvailable() {
        return handlerThread.isStarted();
    }

    @Override
    public void clear() {
        handlerThread.cancelAll();
    }

    @Override
    public boolean shutdownNow() {
        handlerThread.quit();
        return true;
    }
}
