/*
 * Account contract for one channel's user plugin. UserManager obtains its implementation from
 * PluginFactory as type 1, built with the game activity. It covers the login lifecycle, role
 * reporting, exit, real-name, anti-addiction and phone-binding queries, and permission results.
 */
package com.belnotec.yegameSdk.plugin;

import android.app.Activity;

import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * The user plugin: account calls of one channel. UserManager asks the factory for type 1.
 */
public interface IUser extends IPlugin {
    void channelInit(Activity activity);

    void login();

    void logout();

    void switchLogin();

    void loginCustom(String data);

    void onCpLoginRsp(String loginRsp);

    void submitExtraData(UserExtraData data);

    void exit();

    void postGiftCode(String code);

    void queryAntiAddiction();

    void realNameRegister();

    /**
     * Returns whether the plugin showed an account center.
     */
    boolean showAccountCenter();

    int getTrueNameAge();

    boolean getBindPhone();

    void bindPhone(String phone, String code);

    void sendCode(String phone);

    /**
     * SHGameSDK.sdkonRequestPermissionsResult reaches this through UserManager.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
