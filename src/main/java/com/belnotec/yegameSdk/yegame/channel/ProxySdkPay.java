/*
 * Routes payment calls to the ProxySdk singleton and reports every method as supported; the
 * constructor does not keep its activity.
 */
package com.belnotec.yegameSdk.yegame.channel;

import android.app.Activity;

import com.belnotec.yegameSdk.plugin.IPay;
import com.belnotec.yegameSdk.yegame.param.PayParams;

public class ProxySdkPay implements IPay {

    public ProxySdkPay(Activity context) {
    }

    public void pay(PayParams data) {
        ProxySdk.getInstance().pay(data);
    }

    public boolean isSupportMethod(String method) {
        return true;
    }
}
