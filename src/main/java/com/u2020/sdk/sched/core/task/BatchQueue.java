/*
 * Queue of prioritized tasks that also supports removing one task and bulk insertion.
 */
package com.u2020.sdk.sched.core.task;

import java.util.Collection;

public interface BatchQueue<E extends PrioritizedTask> extends Queue<E> {
    void remove(E task);
    void addAll(Collection<? extends E> c);
}
