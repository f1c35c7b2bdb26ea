/*
 * AdvContract implementation for a channel with no ad support. init and destroy do nothing. Each
 * load or show displays a long toast and reports onError with code 404 to a non-null callback, and
 * it never calls onLoaded, onStart, onClosed or onReward.
 */
package com.belnotec.yegameSdk.yegame.fallback;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.belnotec.yegameSdk.yegame.AdvContract;
import com.belnotec.yegameSdk.yegame.param.AdvGoods;

public class FallbackAdvContract implements AdvContract {
    @Override
    public void init(Application application) {
    }

    @Override
    public void loadRewardVideoAdv(Activity activity, LoadRewardVideoAdvCallback callback) {
        // The toast uses the activity as its context, so activity must be non-null even when
        // callback is null.
        Toast.makeText(activity, "渠道暂不支持加载激励广告视频", Toast.LENGTH_LONG).show();
        if (callback != null) {
            callback.onError(404, "该渠道暂不支持加载激励广告视频");
        }
    }

    @Override
    public void showRewardVideoAdv(Activity activity, AdvGoods advGoods, RewardVideoAdvCallback callback) {
        Toast.makeText(activity, "渠道暂不支持播放激励广告视频", Toast.LENGTH_LONG).show();
        if (callback != null) {
            callback.onError(404, "该渠道暂不支持播放激励广告视频");
        }
    }

    @Override
    public void destroy() {
    }
}
