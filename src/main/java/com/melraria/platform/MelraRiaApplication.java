package com.melraria.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.melraria.core.MelraRia;
import com.melraria.util.MelraRiaLog;

/**
 * Forwards each application lifecycle callback to MelraRia after the framework has handled it.
 */
public class MelraRiaApplication extends Application {
    private static final String tag = "U7SdkApplication";

    @Override
    protected void attachBaseContext(Context base) {
        MelraRiaLog.d(tag, "attachBaseContext");
        super.attachBaseContext(base);
        // Runs after super, so the base context is attached before MelraRia receives it.
        MelraRia.getInstance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MelraRiaLog.d(tag, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        MelraRia.getInstance().applicationOnConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        MelraRiaLog.d(tag, "onCreate");
        super.onCreate();
        MelraRia.getInstance().applicationOnCreate();
    }

    @Override
    public void onTerminate() {
        MelraRiaLog.d(tag, "onTerminate");
        super.onTerminate();
        MelraRia.getInstance().applicationOnTerminate();
    }
}
