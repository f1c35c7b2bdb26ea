/*
 * Host Application that loads a proxy lifecycle listener by class name and then starts the SDK.
 * attachBaseContext creates the listener by reflection and stores it in the static field, hands it
 * the base context, and then initialises SdkBootstrap with that base context. onCreate and
 * onConfigurationChanged forward to the same listener when it is not null. onCreate then calls
 * SdkBootstrap init again, this time with the application itself.
 */
package com.belnotec.yegameSdk.yegame;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.belnotec.yegameSdk.base.SdkBootstrap;
import com.belnotec.yegameSdk.impl.GameApplication;
import com.ralvilia.core.utils.SDKTools;
import com.selrenix.zssuper.protocol.sdk.ZSGameApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SHApplication extends ZSGameApplication {
    private static final String PROXY_NAME = "SH_APPLICATION_PROXY_NAME";
    /**
     * Static so that other code can reach the proxy once attachBaseContext has run; it stays null
     * when the class cannot be found, instantiated or accessed, and each forwarding call checks
     * for null.
     */
    public static IApplicationLifecycleCallback listener;

    /**
     * Uses reflection to set ActivityThread's mHiddenApiWarningShown field to true on the current
     * thread object. Each reflective step is in its own try block, so a failure in the first block
     * does not skip the second.
     */
    private void closeAndroidPDialog() {
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IApplicationLifecycleCallback initProxyApplication() {
        String property = SDKTools.getMetaData(this, SHApplication.PROXY_NAME);
        // The class name comes from the manifest meta-data SH_APPLICATION_PROXY_NAME; an empty or
        // missing value falls back to GameApplication.
        if (TextUtils.isEmpty(property)) {
            property = GameApplication.class.getName();
        }
        Log.d("gameSDKye", "initProxyApplication");
        try {
            // newInstance needs an accessible no-argument constructor; only the three listed
            // reflection exceptions are caught, and each of them leads to a null return.
            return (IApplicationLifecycleCallback) Class.forName(property).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // The proxy is created and given the base context before SdkBootstrap.init runs, so it
        // sees the base context first.
        listener = initProxyApplication();
        Log.d("gameSDKye", "ProxyApplication:" + listener);
        if (listener != null) {
            listener.onProxyAttachBaseContext(this, base);
        }

        SdkBootstrap.getInstance().init(base);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("gameSDKye", "chinaApplication onCreate");

        if (listener != null) {
            listener.onProxyCreate(this);
        }
        // SdkBootstrap init has already run in attachBaseContext with the base context; here it is
        // called again with the Application.
        SdkBootstrap.getInstance().init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
