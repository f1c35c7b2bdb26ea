/*
 * Runs on the UI thread once OAID setup finishes. It initializes the channel SDK with the stored
 * context as an Activity and the appId and appKey that ChannelSdkImpl.init resolved.
 */
package com.belnotec.yegameSdk.impl;

import android.app.Activity;

import com.ralvilia.core.QuadeLixApi;

class SdkInitTask implements Runnable {
    final OaidInitListener listener;
    SdkInitTask(final OaidInitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        //初始化sdk
        QuadeLixApi.sdkInit((Activity) listener.context, listener.channel.appId, listener.channel.appKey);
    }
}
