package com.u2020.sdk.sched.core.task;

import com.u2020.sdk.sched.internal.SynchronizedArrayDeque;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * This Queue implementation keeps tasks of the highest priority in a {@link LinkedBlockingQueue}
 * and all other tasks in a {@link Deque}; the former are always polled first.
 */
public final class HybridQueue<E extends PrioritizedTask> implements Queue<E> {
    private final LinkedBlockingQueue<E> priorityQueue = new LinkedBlockingQueue<>();
    private final Deque<E> dequeue;

    public HybridQueue() {
        Deque<E> tmp;
        try {
            // ConcurrentLinkedDeque may be unavailable; fall back to a synchronized deque
            Class.forName("java.util.concurrent.ConcurrentLinkedDeque");
            tmp = new ConcurrentLinkedDeque<>();
        } catch (Throwable ignored) {
            tmp = new SynchronizedArrayDeque<>();
        }
        dequeue = tmp;
    }

    @Override
    public E poll() {
        E task = priorityQueue.poll();
        if (task == null) {
            task = dequeue.pollFirst();
        }
        return task;
    }

    @Override
    public void add(E task) {
        if (task.getPriority() == Integer.MAX_VALUE) {
            priorityQueue.add(task);
        } else {
            dequeue.addFirst(task);
        }
    }

    @Override
    public void clear() {
        priorityQueue.clear();
        dequeue.clear();
    }

    @Override
    public boolean isEmpty() {
        return priorityQueue.isEmpty() && dequeue.isEmpty();
    }
}
