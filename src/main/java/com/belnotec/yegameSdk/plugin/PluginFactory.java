package com.belnotec.yegameSdk.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.belnotec.yegameSdk.base.SdkBootstrap;
import com.belnotec.yegameSdk.log.Logger;

/**
 * Makes the plug-in of a type (IUser 1, IPay 2, ICustomPlugin 3, IShare 4, IAnalytics 5,
 * IDownload 6) from the class named by PLUGIN_&lt;type&gt; in sh_developer_config.properties,
 * constructed with the game activity.
 */
public class PluginFactory {
    private static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Null when no class is named for the type or it cannot be made.
     */
    public Object getPlugin(int type) {
        String className = SdkBootstrap.getInstance().getDeveloperConfig().getProperty("PLUGIN_" + type);
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Activity.class)
                    .newInstance(SdkBootstrap.getInstance().getContext());
        } catch (Exception e) {
            Logger.error("plugin " + className + " failed: " + e);
            return null;
        }
    }
}
