/*
 * Contract for the SDK hub: receives activity lifecycle events, takes listener registrations,
 * delivers results and tokens, and posts work to the main thread.
 */
package com.melraria.core;

import com.melraria.core.base.IActivityListener;
import com.melraria.core.base.IApplicationListener;

public interface IU7Sdk extends IActivityListener {
    void onResult(int code, String result);

    void onResultToken(String token);

    void addActivityListener(IActivityListener listener);

    void addApplicationListener(IApplicationListener listener);

    void runOnMainThread(Runnable run);
}
