/*
 * Common lifecycle of dispatchers: a running check, clearing pending work, and stopping.
 */
package com.u2020.sdk.sched.core.task;

public interface Dispatcher {
	boolean isRunning();
	void clear();
	void stop();
}
