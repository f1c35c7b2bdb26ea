/*
 * Receives the end of the OAID setup started in ChannelSdkImpl.init. It clears the channel's
 * pending flag and posts SdkInitTask to the UI thread so the channel SDK gets initialized; the
 * oaid value itself is not passed on.
 */
package com.belnotec.yegameSdk.impl;

import android.content.Context;

import com.ralvilia.core.listener.OaidInitCallBack;

class OaidInitListener implements OaidInitCallBack {
    final ChannelSdkImpl channel;
    final Context context;

    OaidInitListener(final ChannelSdkImpl channel, final Context context) {
        this.channel = channel;
        this.context = context;
    }

    //初始化OAID
    @Override
    public void onInit(String oaid) {
        channel.oaidPending = false;
        channel.sdk.getSdk().runOnUiThread(new SdkInitTask(this));
    }
}
