/*
 * Payment plugin contract; PayManager fetches it under type 2.
 */
package com.belnotec.yegameSdk.plugin;

import com.belnotec.yegameSdk.yegame.param.PayParams;

public interface IPay extends IPlugin {
    int PLUGIN_TYPE = 2;

    void pay(PayParams data);
}
