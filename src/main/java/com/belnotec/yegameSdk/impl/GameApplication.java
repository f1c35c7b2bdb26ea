/*
 * Application subclass that also receives proxy lifecycle calls through IApplicationUserCallback
 * and sends user-agreement display to QuadeLixApi. Its own attachBaseContext and onCreate only log
 * and call the superclass. onProxyAttachBaseContext attaches the given base context to this
 * instance, and onProxyCreate starts QuadeLixApi with the application passed in.
 */
package com.belnotec.yegameSdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.belnotec.yegameSdk.log.Logger;
import com.belnotec.yegameSdk.yegame.IApplicationUserCallback;
import com.belnotec.yegameSdk.yegame.UserAgrementCallback;
import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.core.agreement.SHAgrementCallback;

public class GameApplication extends Application implements IApplicationUserCallback {

    @Override
    public void attachBaseContext(Context base) {
        Log.d("gameSDKye", "GameApplication attachBaseContext");
        super.attachBaseContext(base);
    }

    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {
        // Attaches base to this object, not to the application argument, which is not used.
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        Logger.debug("GameApplication oncreate");
        super.onCreate();
    }

    @Override
    public void onProxyCreate(Application application) {
        Log.d("gameSDKye", "GameApplication onProxyCreate");
        // Only this path starts QuadeLixApi; onCreate alone does not.
        QuadeLixApi.onApplicationCreate(application);
    }

    /**
     * Configuration changes are ignored.
     */
    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Deprecated overload with an empty body. The callback is never invoked, so a caller waiting
     * on it gets no answer.
     */
    @Override
    @Deprecated
    public void showUserAgrement(final Activity activity, final UserAgrementCallback userAgrementCallback, boolean isInited) {
    }

    @Override
    public void showUserAgrement(Activity activity, int type) {
        QuadeLixApi.showUserAgrement(activity, type);
    }

    @Override
    public void showUserAgrement(final Activity activity, final UserAgrementCallback userAgrementCallback) {
        // Adapts the library's SHAgrementCallback to the game's UserAgrementCallback, passing
        // agree and disagree through one to one.
        QuadeLixApi.showUserAgrement(activity, new SHAgrementCallback() {
            @Override
            public void onAgree() {
                Log.i("gameSDKye", "user onAgree");
                userAgrementCallback.onAgree();
            }

            @Override
            public void onDisAgree() {
                userAgrementCallback.onDisAgree();
            }
        });
    }
}
