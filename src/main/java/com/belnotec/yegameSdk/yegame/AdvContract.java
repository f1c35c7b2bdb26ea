/*
 * Defines the reward-video ad interface that the SDK routes calls through. After init with the
 * Application, load reports onLoaded or onError, and show reports exposure, close, reward or
 * error. Callback holds the onError(code, msg) that both callback types share.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.app.Application;

import com.belnotec.yegameSdk.yegame.param.AdvGoods;

public interface AdvContract {
    interface Callback {
        void onError(int code, String msg);
    }

    interface LoadRewardVideoAdvCallback extends Callback {
        /**
         * 激励视频广告加载成功的回调
         */
        void onLoaded();
    }

    interface RewardVideoAdvCallback extends Callback {
        /**
         * 激励视频广告曝光的回调
         */
        void onStart();

        /**
         * 激励视频广告关闭的回调
         */
        void onClosed();

        /**
         * 播放完整个视频的回调
         */
        void onReward(AdvGoods advGoods);
    }

    void init(Application application);

    /**
     * 加载激励视频
     *
     * @param activity 用于存放广告视图的Activity
     * @param callback 加载激励视频回调
     */
    void loadRewardVideoAdv(Activity activity, LoadRewardVideoAdvCallback callback);

    /**
     * 播放激励视频
     *
     * @param activity 用于存放广告视图的Activity
     * @param advGoods 广告关联的商品
     * @param callback 播放激励视频回调
     */
    void showRewardVideoAdv(Activity activity, AdvGoods advGoods, RewardVideoAdvCallback callback);

    void destroy();
}
