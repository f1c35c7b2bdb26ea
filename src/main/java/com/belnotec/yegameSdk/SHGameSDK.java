/*
 * Singleton facade the game calls for every SDK operation. sdkInit must come first: it stores the
 * activity that each later runOnUiThread hop posts to, and it builds the managers from the
 * configured channel ids. Paying is asynchronous: an order is created, then paid on the UI thread,
 * and failures reach the game's listener as -50. The sdkon* lifecycle calls go to whatever
 * callback chinaImpl holds at that moment.
 */
package com.belnotec.yegameSdk;

import android.app.Activity;
import android.content.Intent;

import com.belnotec.yegameSdk.base.SdkBootstrap;
import com.belnotec.yegameSdk.base.chinaImpl;
import com.belnotec.yegameSdk.impl.ChannelOption;
import com.belnotec.yegameSdk.plugin.AnalyticsManager;
import com.belnotec.yegameSdk.plugin.DownloadManager;
import com.belnotec.yegameSdk.plugin.PayManager;
import com.belnotec.yegameSdk.plugin.ShareManager;
import com.belnotec.yegameSdk.plugin.UserManager;
import com.belnotec.yegameSdk.yegame.IApplicationUserCallback;
import com.belnotec.yegameSdk.yegame.SHApplication;
import com.belnotec.yegameSdk.yegame.UserAgrementCallback;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.ralvilia.gamesdk.UnionCallBack;

/**
 * The game's entry to the SDK. Account and pay calls go through UserManager and PayManager to the
 * channel; results come back through chinaImpl to the SHGameListener; the sdkon* calls reach the
 * activity callback the channel registered.
 */
public class SHGameSDK {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SHGameSDK instance;

    public static SHGameSDK getInstance() {
        if (instance == null) {
            instance = new SHGameSDK();
        }
        return instance;
    }

    /**
     * The listener is stored in chinaImpl, which calls it directly, so set it before sdkInit or
     * any other call that can produce a result.
     */
    public void setSdkListener(SHGameListener listener) {
        chinaImpl.getInstance().setListener(listener);
    }

    /**
     * Handled by the proxy application SHApplication made (SH_APPLICATION_PROXY_NAME).
     */
    public void showUserAgrement(Activity activity, UserAgrementCallback callback) {
        ((IApplicationUserCallback) SHApplication.listener).showUserAgrement(activity, callback);
    }

    /**
     * The type is handed unchanged to the handler of the proxy application.
     */
    public void showUserAgrement(Activity activity, int type) {
        ((IApplicationUserCallback) SHApplication.listener).showUserAgrement(activity, type);
    }

    /**
     * Sets up the managers for the channel ids (0 is the built-in channel) and, once ChannelOption
     * is ready, starts the channel on the UI thread.
     */
    public void sdkInit(final Activity activity) {
        // The activity stored here is the one every later runOnUiThread posts to, so login, pay
        // and the channel start all depend on this step.
        SdkBootstrap sdk = SdkBootstrap.getInstance();
        sdk.setContext(activity);
        // Integer.parseInt throws NumberFormatException when MERGE_CHANNEL is not a number; an
        // unset key gives "0". With MERGE_CHANNEL=5 and no PAY_CHANNEL, both managers get 5.
        UserManager.getInstance().init(Integer.parseInt(sdk.getChannelId()));
        PayManager.getInstance().init(Integer.parseInt(sdk.getPayChannelId()));
        ShareManager.getInstance().init();
        AnalyticsManager.getInstance().init();
        DownloadManager.getInstance().init();
        // channelInit is posted to the UI thread, so it runs there whichever thread
        // ChannelOption's readiness callback arrives on.
        ChannelOption.init(new Runnable() {
            @Override
            public void run() {
                SdkBootstrap.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserManager.getInstance().channelInit(activity);
                    }
                });
            }
        });
    }

    public void sdkLogin() {
        UserManager.getInstance().login();
    }

    public void sdkLogout() {
        UserManager.getInstance().logout();
    }

    /**
     * The order is first created on the SDK server (ChannelOption.createOrderAsync); only an order
     * it created is paid, on the UI thread. A duplicate or failed order is reported as -50.
     */
    public void sdkPay(PayParams params) {
        // PayManager's option map goes along with the params. The order handed to onSuccess, not
        // the game's params, is the one that gets paid.
        ChannelOption.createOrderAsync(params, PayManager.getInstance().getOptMap(), new UnionCallBack<PayParams>() {
            @Override
            public void onSuccess(final PayParams order) {
                // A success with no order is still reported as a failed payment, so pay never runs
                // with null.
                if (order == null) {
                    chinaImpl.getInstance().onResult(-50, "order not created");
                    return;
                }
                // The callback may arrive off the UI thread, so the payment is started through the
                // stored activity.
                SdkBootstrap.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayManager.getInstance().pay(order);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                chinaImpl.getInstance().onResult(-50, msg);
            }
        });
    }

    /**
     * The same data object goes first to the user plugin and then to ChannelOption's event report.
     */
    public void sdkSubmit(UserExtraData data) {
        UserManager.getInstance().submitExtraData(data);
        ChannelOption.reportEvent(data);
    }

    public void sdkExit() {
        UserManager.getInstance().exit();
    }

    /**
     * Unlike the other sdkon* calls, permission results go to UserManager, not to the channel's
     * activity callback.
     */
    public void sdkonRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UserManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void sdkonActivityResult(int requestCode, int resultCode, Intent data) {
        // Until a channel registers its own callback, this reaches the adapter's empty body, so
        // the forward does nothing.
        chinaImpl.getInstance().getActivityCallback().onActivityResult(requestCode, resultCode, data);
    }

    public void sdkonNewIntent(Intent intent) {
        chinaImpl.getInstance().getActivityCallback().onNewIntent(intent);
    }

    public void sdkonStart() {
        chinaImpl.getInstance().getActivityCallback().onStart();
    }

    public void sdkonRestart() {
        chinaImpl.getInstance().getActivityCallback().onRestart();
    }

    public void sdkonResume() {
        chinaImpl.getInstance().getActivityCallback().onResume();
    }

    public void sdkonPause() {
        chinaImpl.getInstance().getActivityCallback().onPause();
    }

    public void sdkonStop() {
        chinaImpl.getInstance().getActivityCallback().onStop();
    }

    public void sdkonDestroy() {
        chinaImpl.getInstance().getActivityCallback().onDestroy();
    }
}
