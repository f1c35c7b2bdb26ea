/*
 * ThreadPoolExecutor with an unbounded work queue, a thread factory built from ExecutorParams with
 * a handler that logs uncaught exceptions, and a rejection handler that drops tasks. Because the
 * queue never fills, the pool does not grow past corePoolSize.
 */
package com.u2020.sdk.sched.core.task;

import com.u2020.sdk.sched.internal.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool extends ThreadPoolExecutor {
    public ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                      boolean allowCoreTimeout) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new LinkedBlockingQueue<Runnable>(), new ExecutorParams()
                .setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        // Logs the thread's id, name and priority together with the throwable.
                        Logger.e(String.format("Thread:%d-%s-%d", t.getId(), t.getName(), t.getPriority()), e);
                    }

                }).newThreadFactory(), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // rejected tasks are silently dropped
            }
        });
        allowCoreThreadTimeOut(allowCoreTimeout);
    }

    @Override
    public void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
    }

    @Override
    public void beforeExecute(Thread thread, Runnable runnable) {
        super.beforeExecute(thread, runnable);
    }

    @Override
    public void execute(Runnable command) {
        // A null command is ignored instead of reaching ThreadPoolExecutor, which would throw
        // NullPointerException.
        if (command != null) {
            super.execute(command);
        }
    }

}
