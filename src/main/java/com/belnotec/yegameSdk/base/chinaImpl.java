package com.belnotec.yegameSdk.base;

import android.text.TextUtils;

import com.belnotec.yegameSdk.SHGameListener;
import com.belnotec.yegameSdk.impl.ActivityLifecycleCallbackAdapter;
import com.belnotec.yegameSdk.impl.ChannelOption;
import com.belnotec.yegameSdk.yegame.IActivityLifecycleCallback;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.ralvilia.gamesdk.UnionCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * The core the channels report to (ChannelSdkImpl, ProxySdk). Results go on to the game's
 * SHGameListener; the channel's activity callback is kept for SHGameSDK's lifecycle calls.
 */
public class chinaImpl {
    private static chinaImpl instance;

    private SHGameListener listener;
    private IActivityLifecycleCallback activityCallback = new ActivityLifecycleCallbackAdapter();

    public static chinaImpl getInstance() {
        if (instance == null) {
            instance = new chinaImpl();
        }
        return instance;
    }

    public SdkBootstrap getSdk() {
        return SdkBootstrap.getInstance();
    }

    public void setListener(SHGameListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(IActivityLifecycleCallback callback) {
        this.activityCallback = callback;
    }

    /**
     * One with empty bodies until a channel has registered its own.
     */
    public IActivityLifecycleCallback getActivityCallback() {
        return activityCallback;
    }

    public void onInit() {
        listener.onInit();
    }

    /**
     * The channel's login extension goes to the login check (ChannelOption.loginAsync, which hands
     * it back unchanged on the built-in channel). The answer, or its "data" object when it has one,
     * gives uid, username and token; the uid defaults to the channel's user id. An answer without
     * a uid, or whose state code is not 1, is a failed login (-30).
     */
    public void onLoginResult(String extension) {
        ChannelOption.loginAsync(extension, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                final SDKToken token;
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject state = json.optJSONObject("state");
                    JSONObject data = json.has("data") ? json.getJSONObject("data") : json;
                    String sdkUserId = getSdk().userId;
                    String uid = data.optString("uid", sdkUserId);
                    if ((state != null && state.optInt("code") != 1) || TextUtils.isEmpty(uid)) {
                        onResult(-30, result);
                        return;
                    }
                    token = new SDKToken(uid, TextUtils.isEmpty(sdkUserId) ? uid : sdkUserId,
                            data.optString("username", uid), data.optString("token"));
                } catch (JSONException e) {
                    onResult(-30, result);
                    return;
                }
                getSdk().setUser(token);
                getSdk().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoginResult(token);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                onResult(-30, msg);
            }
        });
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onPayResult(String orderId) {
        listener.onPayResult(orderId);
    }

    /**
     * A paid order is confirmed with the SDK server (checkOrderStatus); an order the server does
     * not confirm is reported as a failed payment (-50).
     */
    public void onPayNotify(String orderId) {
        ChannelOption.confirmOrderAsync(Collections.singletonMap("orderId", orderId), new UnionCallBack<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(String msg) {
                onResult(-50, msg);
            }
        });
    }

    public void onExit() {
        listener.onExit();
    }
}
