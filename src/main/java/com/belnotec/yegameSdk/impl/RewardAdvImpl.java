/*
 * Simulates a rewarded video ad with timed callbacks on the main thread instead of a real ad
 * network. Calling init enables the other calls. Next, loadRewardVideoAdv sets the static
 * SHAdvCompat.isReady flag after a delay. Then showRewardVideoAdv consumes that flag and fires
 * start, close and reward callbacks on a fixed schedule. Calls must go init, then load, then show,
 * and each show needs a fresh load. Calling destroy cancels pending callbacks and clears the flag.
 */
package com.belnotec.yegameSdk.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.belnotec.yegameSdk.yegame.SHAdvCompat;
import com.belnotec.yegameSdk.yegame.AdvContract;
import com.belnotec.yegameSdk.yegame.param.AdvGoods;

public class RewardAdvImpl implements AdvContract {

    /**
     * Main-looper handler created on the first load; show posts to it too, so a load must come
     * before a show.
     */
    private Handler handler;
    /**
     * Set only by init; loads and shows before init are ignored with a log.
     */
    private boolean initialized;
    @Override
    public void destroy() {
        // Removing all callbacks cancels any pending onLoaded, onClosed or onReward.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        SHAdvCompat.isReady = false;
        Log.i("SHAdvCompat", "destroy");
    }

    @Override
    public void init(Application application) {
        initialized = true;
        Log.i("SHAdvCompat", "init");
    }

    @Override
    public void loadRewardVideoAdv(final Activity activity, final LoadRewardVideoAdvCallback callback) {
        // The handler is created even when the call then returns because init has not run.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (!initialized){
            Log.i("SHAdvCompat", "SHAdvCompat is not initialized");
            return;
        }
        Log.i("SHAdvCompat", "loadRewardVideoAdv");
        // An ad that is already ready is not loaded again; the flag is static, so every
        // RewardAdvImpl shares it.
        if (SHAdvCompat.isReady) {
            Log.i("SHAdvCompat", "RewardVideoAdv is loaded or starting");
            return;
        }

        // After 1200 ms the ad counts as loaded and onLoaded fires, if a callback was given.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SHAdvCompat.isReady = true;
                Log.i("SHAdvCompat", "RewardVideoAdv is loaded");
                Toast.makeText(activity, "激励视频缓存完成(仅模拟)", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onLoaded();
                }
            }
        }, 1200);
    }

    @Override
    public void showRewardVideoAdv(final Activity activity, final AdvGoods goods, final RewardVideoAdvCallback callback) {
        if (!initialized){
            Log.i("SHAdvCompat", "SHAdvCompat is not initialized");
            return;
        }
        if (!SHAdvCompat.isReady) {
            Log.i("SHAdvCompat", "RewardVideoAdv is not loaded");
            Toast.makeText(activity, "激励视频尚未加载", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.i("SHAdvCompat", "showRewardVideoAdv");
        // Clearing the flag at once means a second show fails until another load completes.
        SHAdvCompat.isReady = false;

        Log.i("SHAdvCompat", "onStart");
        Toast.makeText(activity, "激励视频开始播放(仅模拟)", Toast.LENGTH_SHORT).show();
        callback.onStart();

        // Timeline from the show call: onStart fires at once, onClosed at 4000 ms (2400 + 1600),
        // and the reward step at 5600 ms, 1600 ms after closing.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("SHAdvCompat", "onClosed");
                Toast.makeText(activity, "激励视频播放完成(仅模拟)", Toast.LENGTH_SHORT).show();
                callback.onClosed();
            }
        }, 2400 + 1600); //播放完成

        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only when SHAdvCompat.isTrial is set is onReward called with the goods;
                // otherwise only a toast appears and no reward callback fires.
                if (SHAdvCompat.isTrial) {
                    Toast.makeText(activity, "激励视频奖励发放", Toast.LENGTH_LONG).show();
                    callback.onReward(goods);
                    Log.i("SHAdvCompat", "onReward in Trial");
                }else {
                    Toast.makeText(activity, "(二次分包后onReward将回传)激励视频奖励发放", Toast.LENGTH_LONG).show();
                    Log.i("SHAdvCompat", "onReward would call back in Release");
                }
            }
        }, 2400 + 1600 + 1600); //延迟发奖
    }
}
