/*
 * Callback that applies one action to a given target, used to dispatch to listeners and plugins.
 */
package com.melraria.core;

public interface CallRunner<T> {
    void run(T run);
}
