/*
 * Top-level channel SDK contract covering account flows (login, logout, switching, custom login,
 * account center), real-name and anti-addiction checks, payment, sharing, gift codes and exit;
 * init receives the Android Context.
 */
package com.belnotec.yegameSdk.plugin;

import android.content.Context;

import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

public interface ISDK {

    void onCpLoginRsp(String CpLoginRsp);

    void login();

    void logout();

    int getTrueNameAge();

    void loginCustom(String data);

    /**
     * Share
     * @param data shareParams
     */
    void share(ShareParams data);

    void pay(PayParams data);

    void submitExtendData(UserExtraData data);

    void init(Context context);

    void exit();

    void postGiftCode(String code);

    void switchLogin();

    void queryAntiAddiction();

    void realNameRegister();

    void showAccountCenter();

}
