/*
 * Payment plugin that hands every pay request to the ChannelSdkImpl singleton and reports support
 * for any method name.
 */
package com.belnotec.yegameSdk.impl;

import android.app.Activity;

import com.belnotec.yegameSdk.plugin.IPay;
import com.belnotec.yegameSdk.yegame.param.PayParams;

public class ChannelGamePay implements IPay {
    private Activity context;

    public ChannelGamePay(Activity context) {
        this.context = context;
    }

    @Override
    public void pay(PayParams data) {
        ChannelSdkImpl.getInstance().pay(data);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns true for any name, null included.
        return true;
    }
}
