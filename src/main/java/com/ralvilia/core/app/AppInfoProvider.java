package com.ralvilia.core.app;

import android.content.Context;

import com.ralvilia.core.utils.SdkConfigReader;

/**
 * SDK和插件的版本，取自 sh_sdk_config.json 的 SDK_VERSION
 */
public class AppInfoProvider {
    private static final AppInfoProvider instance = new AppInfoProvider();
    private Context context;

    public static AppInfoProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getSdkVersion(Context context) {
        return SdkConfigReader.getConfigString(context, "SDK_VERSION");
    }

    public String getVersion() {
        return getSdkVersion(context);
    }

    public String getPluginVersion() {
        return getSdkVersion(context);
    }
}
