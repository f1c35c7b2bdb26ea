/*
 * Priority queue of tasks backed by a PriorityBlockingQueue whose comparator puts higher
 * priorities first. Adds turn an OutOfMemoryError into one with a fixed message.
 */
package com.u2020.sdk.sched.core.task;

import java.util.Collection;
import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public final class PriorityTaskQueue<E extends PrioritizedTask> implements BatchQueue<E> {

    private final int initialCapacity = 6;
    private final PriorityBlockingQueue<E> queue
            = new PriorityBlockingQueue<>(initialCapacity, new Comparator<E>() {
        @Override
        public int compare(E o1, E o2) {
            // higher priorities come first; equal priorities never compare as 0
            int v = o1.getPriority() - o2.getPriority();
            return compareInts(0, v);
        }
    });

    private int compareInts(int x, int y) {
        return x < y ? -1 : 1;
    }

    @Override
    public E poll() {
        return queue.poll();
    }

    @Override
    public void remove(E task) {
        // Removal matches by equals; a null task, as passed by TaskExecutor's redrain, is ignored.
        if (task != null) queue.remove(task);
    }

    @Override
    public void addAll(Collection<? extends E> c) {
        try {
            queue.addAll(c);
        } catch (OutOfMemoryError error) {
            throw new OutOfMemoryError("out of the ReqBlockingQueue range->" + (Integer.MAX_VALUE - 8));
        }
    }

    @Override
    public void add(E e) {
        try {
            queue.add(e);
        } catch (OutOfMemoryError error) {
            throw new OutOfMemoryError("out of the ReqBlockingQueue range->" + (Integer.MAX_VALUE - 8));
        }
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }
}
