/*
 * Minimal queue contract: poll, add, clear and an emptiness check.
 */
package com.u2020.sdk.sched.core.task;

public interface Queue<E> {
    E poll();
    void add(E e);
    void clear();
    boolean isEmpty();
}
