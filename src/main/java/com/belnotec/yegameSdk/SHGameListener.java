package com.belnotec.yegameSdk;

import com.belnotec.yegameSdk.yegame.verify.SDKToken;

/**
 * The game's side of SHGameSDK: every channel result arrives here through chinaImpl.
 */
public interface SHGameListener {
    void onInit();

    void onLoginResult(SDKToken token);

    void onLogout();

    void onPayResult(String orderId);

    /**
     * Failures and other notices, with chinaImpl's codes: -10 init, -30 login, -50 pay.
     */
    void onResult(int code, String msg);

    void onExit();
}
