/*
 * Implements IUserPay with every method left empty, so calls through it have no effect;
 * getInstance hands out one lazily created object.
 */
package com.melraria.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;

public class MeUserPaySdk implements IUserPay {

    private static MeUserPaySdk _instance;
    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static MeUserPaySdk getInstance(){
        if(_instance ==null) _instance = new MeUserPaySdk();
        return _instance;
    }
    /**
     * Unlike NoneUserPay, no init result is reported back to MelraRia.
     */
    @Override
    public void u7Init(Activity activity, Bundle bundle) {

    }

    @Override
    public void login(int loginType) {

    }

    @Override
    public void pay(PayParams param) {

    }

    @Override
    public void logout(int channelId) {

    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void extFunc(int code, String param) {

    }

    @Override
    public void onEventData(int eventType, UserParams param) {

    }

    @Override
    public void onExitGame() {

    }
}
