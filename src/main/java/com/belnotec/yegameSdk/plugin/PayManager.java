/*
 * Routes payment requests to a pay plugin chosen in init(channelID), through one shared instance.
 * Channel 0 uses the built-in ChannelGamePay; other channels ask the plugin factory and fall back
 * to ChannelGamePay when it returns null. After init, the plugin is therefore never null.
 */
package com.belnotec.yegameSdk.plugin;

import com.belnotec.yegameSdk.base.SdkBootstrap;
import com.belnotec.yegameSdk.log.Logger;
import com.belnotec.yegameSdk.impl.ChannelGamePay;
import com.belnotec.yegameSdk.yegame.param.PayParams;

import java.lang.reflect.Method;
import java.util.Map;

public class PayManager {
    private final int defaultChannel = 0;
    private static PayManager instance;

    private IPay payPlugin;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private PayManager() {
    }

    public void init(int channelID) {
        Logger.debug("init plgPay");
        // Example: init(0) builds ChannelGamePay directly; init(7) tries the factory first and
        // builds ChannelGamePay only if the factory returns null.
        if (channelID == defaultChannel) {
            payPlugin = new ChannelGamePay(SdkBootstrap.getInstance().getContext());
        } else {
            payPlugin = (IPay) PluginFactory.getInstance().getPlugin(IPay.PLUGIN_TYPE);
            if (payPlugin == null) {
                payPlugin = new ChannelGamePay(SdkBootstrap.getInstance().getContext());
            }
        }
    }

    public void pay(PayParams data) {
        if (payPlugin == null) {
            return;
        }

        Logger.debug("pay");
        Logger.debug("PayParams:" + data);
        payPlugin.pay(data);
    }

    public boolean isSupported(String methodName) {
        if (payPlugin == null) {
            return false;
        }

        return payPlugin.isSupportMethod(methodName);
    }

    // The pay plugin may expose an optional optMap() method; look it up by reflection
    public Map<String, String> getOptMap() {
        try {
            // getDeclaredMethod sees only methods declared on the plugin's own class, so an
            // inherited optMap is not found. A missing method, a failed call or a null plugin
            // before init all end in the catch and return null.
            Method method = payPlugin.getClass().getDeclaredMethod("optMap");
            return (Map<String, String>) method.invoke(payPlugin);
        } catch (Exception ignored) {
        }
        return null;
    }
}
