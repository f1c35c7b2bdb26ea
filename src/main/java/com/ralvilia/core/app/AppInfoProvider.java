/*
 * Every version getter reads the "SDK_VERSION" entry of the config again on each call, with no
 * caching. getVersion and getPluginVersion both read it through QuadeLixApi.mContext, so they
 * always return the same string.
 */
package com.ralvilia.core.app;

import android.content.Context;

import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.core.utils.SdkConfigReader;

/**
 * SDK和插件的版本，取自 sh_sdk_config.json 的 SDK_VERSION（无参的读法用 QuadeLixApi.mContext，
 * 它在插件加载前就已设置）
 */
public class AppInfoProvider {
    private static final AppInfoProvider instance = new AppInfoProvider();

    public static AppInfoProvider getInstance() {
        return instance;
    }

    /**
     * 版本每次从配置读取，无需初始化
     */
    public void init(Context context) {
    }

    /**
     * Nothing is cached here, so a change to the config is seen on the next call.
     */
    public String getSdkVersion(Context context) {
        return SdkConfigReader.getConfigString(context, "SDK_VERSION");
    }

    public String getVersion() {
        return getSdkVersion(QuadeLixApi.mContext);
    }

    public String getPluginVersion() {
        return getSdkVersion(QuadeLixApi.mContext);
    }
}
