/*
 * Static facade over one AdvContract, which AdvWrapper supplies when the class is initialised.
 * Each method passes its arguments through unchanged. Because AdvWrapper returns
 * FallbackAdvContract, every load or show reports an error.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.app.Application;

import com.belnotec.yegameSdk.yegame.param.AdvGoods;

public final class SHAdvCompat {
    private static final AdvContract contract = AdvWrapper.unwrap();
    /**
     * Public volatile flags, so a write made on one thread is seen by reads on others.
     */
    public static volatile boolean isReady;
    public static volatile boolean isTrial;

    public static void init(Application application) {
        contract.init(application);
    }

    public static void loadRewardVideoAdv(Activity activity, AdvContract.LoadRewardVideoAdvCallback callback) {
        contract.loadRewardVideoAdv(activity, callback);
    }

    public static void showRewardVideoAdv(Activity activity, AdvGoods advGoods, AdvContract.RewardVideoAdvCallback callback) {
        contract.showRewardVideoAdv(activity, advGoods, callback);
    }

    public static void destroy() {
        contract.destroy();
    }
}
