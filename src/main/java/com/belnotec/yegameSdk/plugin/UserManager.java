/*
 * Forwards account, login, phone binding, real-name and permission calls to a user plugin chosen
 * in init(channelID), through one shared instance. Channel 0 uses the built-in ChannelGameUser.
 * Any other channel takes whatever the plugin factory returns for type 1, with no fallback, so the
 * plugin may stay null. While it is null, void calls return silently, queries return false or 0,
 * and only permission results are rerouted to ChannelSdkImpl.
 */
package com.belnotec.yegameSdk.plugin;

import android.app.Activity;

import com.belnotec.yegameSdk.log.Logger;
import com.belnotec.yegameSdk.impl.ChannelGameUser;
import com.belnotec.yegameSdk.impl.ChannelSdkImpl;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

public class UserManager {
    private final int defaultChannel = 0;
    private static UserManager instance;

    /**
     * Null before init, and for a non-default channel whose factory lookup returned nothing.
     */
    private IUser userPlugin;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
    }

    public void exit() {
        if (userPlugin == null) {
            return;
        }

        Logger.debug("exit");
        userPlugin.exit();
    }

    /**
     * The null case hands the result to the ChannelSdkImpl singleton instead of dropping it, so
     * permission callbacks that arrive before init, or without a plugin, are still handled there.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (userPlugin == null) {
            ChannelSdkImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        userPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void init(int channelID) {
        Logger.debug("init plgUser");
        // Example: init(0) builds ChannelGameUser; init(3) stores the factory's type-1 plugin, and
        // a null from the factory turns every later call into a no-op except permission results.
        if (channelID == defaultChannel) {
            userPlugin = new ChannelGameUser();
        } else {
            userPlugin = (IUser) PluginFactory.getInstance().getPlugin(1);
        }
    }

    /**
     * Hands the Activity to the plugin for channel setup; this does nothing until init has set a
     * plugin.
     */
    public void channelInit(Activity activity) {
        if (userPlugin == null) {
            return;
        }

        Logger.debug("channelInit");
        userPlugin.channelInit(activity);
    }

    public void submitExtraData(UserExtraData data) {
        if (userPlugin == null) {
            return;
        }

        // Writes the data's string form to the debug log before forwarding it.
        Logger.debug("submitExtraData:" + data);
        userPlugin.submitExtraData(data);
    }

    public boolean isSupported(String methodName) {
        if (userPlugin == null) {
            return false;
        }

        return userPlugin.isSupportMethod(methodName);
    }

    public void loginCustom(String data) {
        if (userPlugin == null) {
            return;
        }

        Logger.debug("loginCustom");
        userPlugin.loginCustom(data);
    }

    /**
     * Unlike most forwarding methods here, bindPhone and sendCode log nothing, which keeps the
     * phone number and code out of the debug log.
     */
    public void bindPhone(String phone, String code) {
        if (userPlugin == null) {
            return;
        }

        userPlugin.bindPhone(phone,code);
    }

    public void onCpLoginRsp(String loginRsp) {
        if (userPlugin == null) {
            return;
        }

        Logger.debug("onCpLoginRsp");
        userPlugin.onCpLoginRsp(loginRsp);
    }

    /**
     * Answers 0 (no real-name age) before init and when the factory supplied no plugin.
     */
    public int getTrueNameAge() {
        if (userPlugin == null) {
            return 0;
        }

        return userPlugin.getTrueNameAge();
    }

    /**
     * Answers false without a plugin, the same as isSupported.
     */
    public boolean getBindPhone() {
        if (userPlugin == null) {
            return false;
        }

        return userPlugin.getBindPhone();
    }

    public void postGiftCode(String code) {
        if (userPlugin == null) {
            return;
        }

        Logger.debug("postGiftCode");
        userPlugin.postGiftCode(code);
    }

    public void login() {
        if (userPlugin == null) {
            return;
        }

        Logger.debug("login");
        userPlugin.login();
    }

    public void sendCode(String phone) {
        if (userPlugin == null) {
            return;
        }

        userPlugin.sendCode(phone);
    }

    public void logout() {
        if (userPlugin == null) {
            return;
        }

        Logger.debug("logout");
        userPlugin.logout();
    }

    public void queryAntiAddiction() {
        if (userPlugin == null) {
            return;
        }

        Logger.debug("queryAntiAddiction");
        userPlugin.queryAntiAddiction();
    }

    public void realNameRegister() {
        if (userPlugin == null) {
            return;
        }

        Logger.debug("realNameRegister");
        userPlugin.realNameRegister();
    }

    public void showAccountCenter() {
        if (userPlugin == null) {
            return;
        }

        Logger.debug("showAccountCenter");
        userPlugin.showAccountCenter();
    }

    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }

        Logger.debug("switchLogin");
        userPlugin.switchLogin();
    }
}
