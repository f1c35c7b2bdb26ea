/*
 * Passes share requests to the share plugin from the plugin factory, or to the built-in ShareImpl
 * when the factory has none, through one shared instance created on first use.
 */
package com.belnotec.yegameSdk.plugin;

import android.util.Log;

import com.belnotec.yegameSdk.base.SdkBootstrap;
import com.belnotec.yegameSdk.log.Logger;
import com.belnotec.yegameSdk.impl.ShareImpl;
import com.belnotec.yegameSdk.yegame.param.ShareParams;

public class ShareManager {
    private static ShareManager instance;

    private IShare sharePlugin;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    private ShareManager() {
    }

    /**
     * Logs through android Log under its own tag, not Logger.
     */
    private boolean isReady() {
        if (sharePlugin == null) {
            Log.e("gameSDKbg", "The share plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }

    /**
     * Relies on init() having run, since it calls the plugin without the isReady check.
     */
    public void share(ShareParams data) {
        Logger.debug("share");
        sharePlugin.share(data);
    }

    public boolean isSupported(String methodName) {
        if (isReady()) {
            return sharePlugin.isSupportMethod(methodName);
        }

        return false;
    }

    public void init() {
        sharePlugin = (IShare) PluginFactory.getInstance().getPlugin(IShare.PLUGIN_TYPE);
        // This fallback means that after init, isReady passes and never logs its error.
        if (sharePlugin == null) {
            sharePlugin = new ShareImpl(SdkBootstrap.getInstance().getContext());
        }
        Logger.debug("init plgShare");
    }
}
