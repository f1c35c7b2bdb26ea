package com.mivetro.plugin;

import com.belnotec.yegameSdk.yegame.SHApplication;
import com.melraria.core.MelraRia;
import com.melraria.util.MelraRiaLog;

public class MgnApplication extends SHApplication {
    private static final String TAG = "U7SdkApplication";

    @Override
    public void onCreate() {
        MelraRiaLog.d(TAG, "onCreate");
        super.onCreate();
        // Runs after super.onCreate, so SHApplication's setup finishes before MelraRia's hook.
        MelraRia.getInstance().applicationOnCreate();
    }
}
