/*
 * Provides IShare by delegating to ChannelSdkImpl, whose share only logs that sharing is not
 * available.
 */
package com.belnotec.yegameSdk.impl;

import android.app.Activity;

import com.belnotec.yegameSdk.plugin.IShare;
import com.belnotec.yegameSdk.yegame.param.ShareParams;

public class ShareImpl implements IShare {

    private Activity activity;

    public ShareImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void share(ShareParams data) {
        ChannelSdkImpl.getInstance().share(data);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
