/*
 * Dispatcher that accepts scheduled requests for delivery.
 */
package com.u2020.sdk.sched.core.task;

import com.u2020.sdk.sched.internal.RequestScheduler;

public interface RequestDispatcher extends Dispatcher {
    void dispatch(RequestScheduler<?> request);
}
