package com.u2020.sdk.sched.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;

/**
 * Creates {@link ForkJoinPool ForkJoinPools} whose {@link WorkerThread worker threads}
 * take the context class loader of the thread that creates them.
 */
public final class ForkJoinExecutorFactory extends ExecutorParams {

    private ForkJoinPool.ForkJoinWorkerThreadFactory newWorkerThreadFactory(ExecutorParams executorParams) {
        return new WorkerThreadFactory();
    }

    /**
     * Creates a new {@link ForkJoinPool}.
     *
     * @param exceptionHandler the {@link Thread.UncaughtExceptionHandler} to use,
     *                         in addition to the workerThreadFactory
     * @param asyncMode        passed to the pool as its async mode
     * @return a new ForkJoinPool using the worker threads of this factory
     */
    public ExecutorService newForkJoinPool(int parallelism,
                                           Thread.UncaughtExceptionHandler exceptionHandler,
                                           boolean asyncMode) {
        return new ForkJoinPool(parallelism, this.getWorkerThreadFactory(), exceptionHandler, asyncMode);
    }

    /**
     * @return the {@link ForkJoinPool.ForkJoinWorkerThreadFactory} that will be used when creating new {@link
     * ForkJoinWorkerThread worker threads}.
     */
    public ForkJoinPool.ForkJoinWorkerThreadFactory getWorkerThreadFactory() {
        return this.newWorkerThreadFactory(this);
    }

    /**
     * Creates {@link WorkerThread WorkerThreads}.
     */
    public static final class WorkerThreadFactory implements ForkJoinPool.ForkJoinWorkerThreadFactory {

        private WorkerThreadFactory() {
        }

        @Override
        public final ForkJoinWorkerThread newThread(ForkJoinPool pool) {
            return new WorkerThread(pool);
        }
    }

    /**
     * ForkJoinWorkerThread that takes the context class loader of the creating thread.
     */
    public static final class WorkerThread extends ForkJoinWorkerThread {

        public WorkerThread(ForkJoinPool pool) {
            super(pool);
            final ClassLoader context = Thread.currentThread().getContextClassLoader();
            this.setContextClassLoader(context);
        }
    }

}
