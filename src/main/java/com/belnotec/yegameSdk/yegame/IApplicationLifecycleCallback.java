/*
 * Receives Application-level events from a host application: SHApplication calls
 * onProxyAttachBaseContext from attachBaseContext, onProxyCreate from onCreate and
 * onProxyConfigurationChanged from onConfigurationChanged. It also declares memory and termination
 * hooks and a deprecated method that shows the agreement.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationLifecycleCallback {
    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyCreate(Application application);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTerminate();

    void onTrimMemory(int level);

    @Deprecated
    void showUserAgrement(Activity activity, UserAgrementCallback listener, boolean showSecond);

    void onProxyConfigurationChanged(Configuration newConfig);
}
