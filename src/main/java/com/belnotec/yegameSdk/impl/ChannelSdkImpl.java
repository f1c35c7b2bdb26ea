/*
 * Adapts the QuadeLixApi channel SDK to the ISDK interface used by chinaImpl. Calls such as login,
 * pay and submitExtendData become QuadeLixApi calls with string arguments, and the ChannelListener
 * set up in init turns channel callbacks into chinaImpl notifications. Startup happens in two
 * steps. First, init stores the context, resolves appId and appKey, registers the listener and the
 * lifecycle relay, and starts OAID setup. Only the OAID callback, through OaidInitListener and
 * then SdkInitTask, calls QuadeLixApi.sdkInit. Both exit and that deferred sdkInit cast the stored
 * context to Activity, so init must receive an Activity and run first.
 */
package com.belnotec.yegameSdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.belnotec.yegameSdk.base.chinaImpl;
import com.belnotec.yegameSdk.log.Logger;
import com.belnotec.yegameSdk.plugin.ISDK;
import com.ralvilia.core.utils.SDKTools;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.gamesdk.LoginResult;
import com.ralvilia.gamesdk.callback.SHExitCallback;
import com.ralvilia.gamesdk.listener.ChannelListener;

import org.json.JSONObject;

/**
 * Bridges the channel SDK (QuadeLixApi) to chinaImpl: forwards calls out, maps channel callbacks
 * back, and relays activity lifecycle events.
 */
public class ChannelSdkImpl implements ISDK {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ChannelSdkImpl instance;
    /**
     * Both uid and userName are set from each login result and are not cleared on logout.
     */
    private String userName;
    private String uid;
    /**
     * Guards onInit so chinaImpl is told of initialization only once, even if the channel reports
     * it again.
     */
    private boolean initDone = false;
    /**
     * True from the start of OAID setup until OaidInitListener gets its callback; package-private
     * so that listener can clear it.
     */
    boolean oaidPending = false;

    private Context context;
    /**
     * Resolved in init and read by SdkInitTask when it calls sdkInit, so both must be set before
     * OAID setup starts.
     */
    String appId="";
    String appKey="";

    /**
     * Private, so instances come only from getInstance.
     */
    private ChannelSdkImpl() {

    }

    /**
     * Only onExitGame passes the exit on to chinaImpl; onContinue does nothing, so the game keeps
     * running.
     */
    @Override
    public void exit() {
        QuadeLixApi.sdkExit((Activity) context, new SHExitCallback() {
            @Override
            public void onExitGame() {
                Logger.debug("游戏退出2");
                sdk.onExit();
            }

            @Override
            public void onContinue() {

            }
        });
    }

    @Override
    public int getTrueNameAge() {
        return QuadeLixApi.getTrueNameAge();
    }

    /**
     * Manifest meta-data wins over chinaImpl's values; for example, an empty or absent SH_APPID
     * falls back to getAppId().
     */
    @Override
    public void init(final Context context) {
        Logger.info("channel platform init");
        this.context = context;

        String pId = SDKTools.getMetaData(context, "SH_APPID");
        String pKey = SDKTools.getMetaData(context, "SH_APPKEY");

        if (!TextUtils.isEmpty(pId)) {
            appId = pId;
        }else {
            appId = sdk.getSdk().getAppId();
        }

        if (!TextUtils.isEmpty(pKey)) {
            appKey = pKey;
        }else {
            appKey = sdk.getSdk().getAppKey();
        }

        // The plugin is loaded and the listener set here, so both are in place before the deferred
        // sdkInit is called.
        QuadeLixApi.loadPluginApk(context);

        QuadeLixApi.setSdkListener(new ChannelListener() {
            @Override
            public void onInit() {
                Logger.debug("onInit");
                if (initDone){
                    return;
                }
                sdk.onInit();
                initDone = true;
                Logger.debug("初始化成功!!");
            }

            @Override
            public void onIDVerification(boolean isAdult, int age) { //是否成年回调, age 表示年龄
                Logger.warn("onIDVerification......" + isAdult + " age = " + age);
            }

            @Override
            public void onEnterGameResult() {

            }

            @Override
            public void onLoginResult(LoginResult loginResult) {
                // Keeps the channel uid and name, and overrides the shared userId only when the
                // channel's user ID is non-empty, before the extension goes to chinaImpl.
                uid = loginResult.getUid();
                userName = loginResult.getUser_name();
                Logger.info("ChannelGameSDK onLoginResult" + uid + userName);
                if (!TextUtils.isEmpty(QuadeLixApi.getUserID())) {
                    Logger.info("QuadeLixApi.getUserID():" + QuadeLixApi.getUserID());
                    chinaImpl.getInstance().getSdk().userId = QuadeLixApi.getUserID();
                }
                sdk.onLoginResult(loginResult.getExtension());
            }

            @Override
            public void onLogout() {
                Logger.info("ChannelGameSDK logout callback");
                sdk.onLogout();
                // Starts a new channel login right after the logout is reported.
                login();
            }

            @Override
            public void onResult(int code, String extra) {
                Logger.info("ChannelGameSDK onResult callback" + code);
                // Maps channel codes to chinaImpl codes: -9 to 90, -8 to 60, -3 to -50, -2 to -30,
                // and -1 to -10. Any other code, including 0 or positive ones, is dropped without
                // a notification.
                switch (code) {
                    case -9:
                        sdk.onResult(90, extra);
                        break;
                    case -8:
                        sdk.onResult(60, extra);
                        break;
                    case -3:
                        sdk.onResult(-50, extra);
                        break;
                    case -2:
                        sdk.onResult(-30, extra);
                        break;
                    case -1:
                        sdk.onResult(-10, extra);
                        break;
                }

            }

            @Override
            public void onPayResult(String orderId) {
                // A channel pay result is reported both as a pay result and as a pay notification,
                // in that order.
                sdk.onPayResult(orderId);
                sdk.onPayNotify(orderId);
            }

        });
        // Lets chinaImpl relay activity lifecycle events to the channel through activityCallback.
        sdk.setActivityCallback(activityCallback);
        //初始化OAID
        oaidPending = true;
        // OaidInitListener later clears oaidPending and runs SdkInitTask on the UI thread, which
        // is where sdkInit actually happens.
        QuadeLixApi.initOaid(context, new OaidInitListener(this, context));
    }

    @Override
    public void login() {
        QuadeLixApi.sdkLogin();
    }

    @Override
    public void logout() {
        Logger.info("logout");
        QuadeLixApi.sdkLogout();
    }

    @Override
    public void onCpLoginRsp(String loginResult) {
        QuadeLixApi.sdkOnCpLoginRsp(loginResult);
    }

    /**
     * A buy count of 0 is treated as 1, and this rewrites the caller's params. The amount sent is
     * the string form of buyNum times price; for example, buyNum 3 at price 6 gives 18. Server ID
     * and role level are also sent as strings.
     */
    @Override
    public void pay(PayParams params) {
        if (params.getBuyNum() == 0) params.setBuyNum(1);

        QuadeLixApi.sdkPay("" + params.getBuyNum() * params.getPrice(),
                params.getServerName(),
                params.getServerID() + "",
                params.getRoleName(),
                params.getRoleID(),
                params.getRoleLevel() + "",
                params.getProductName(),
                params.getProductDesc(),
                params.getProductID(),
                params.getOrderID(),
                params.getExtension(),
                params.getPayNotifyUrl());
    }

    /**
     * Only logs; nothing is forwarded to the channel.
     */
    @Override
    public void realNameRegister() {
        Logger.info("channel realNameRegister");
    }

    /**
     * The channel gets no share call; this only logs an error.
     */
    @Override
    public void share(ShareParams params) {
        Log.e("share", "分享功能未开放");
    }

    /**
     * Data type, server ID, role creation time and RoleZsLevel are turned into strings by
     * concatenation; the other fields pass through as returned.
     */
    @Override
    public void submitExtendData(UserExtraData data) {
        QuadeLixApi.sdkSubExtraData(data.getDataType() + "",
                data.getServerID() + "",
                data.getServerName(),
                data.getRoleID(),
                data.getRoleName(),
                data.getRoleLevel(),
                data.getPayLevel(),
                data.getBalance(),
                data.getMoneyNum(),
                data.getPower(),
                data.getGender(),
                data.getProfessionId(),
                data.getProfession(),
                data.getGuildId(),
                data.getGuildName(),
                data.getGuildLevel(),
                data.getGuildLeader(),
                data.getExtension(),
                data.getRoleCTime()+"",
                data.getRoleZsLevel()+"");
    }

    /**
     * Logs out, then starts a new login directly without waiting for the logout callback.
     */
    @Override
    public void switchLogin() {
        QuadeLixApi.sdkLogout();
        QuadeLixApi.sdkLogin();
    }

    /**
     * This and the next three ISDK calls do nothing on this channel.
     */
    @Override
    public void loginCustom(String extension) {

    }

    @Override
    public void postGiftCode(String code) {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void showAccountCenter() {

    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static ChannelSdkImpl getInstance() {
        if (instance == null) {
            instance = new ChannelSdkImpl();
        }
        return instance;
    }


    /**
     * Forwards each lifecycle event to the matching QuadeLixApi call after the adapter's own
     * handling. The onActivityResult and both onCreate variants only call the adapter.
     */
    ActivityLifecycleCallbackAdapter activityCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            QuadeLixApi.sdkonConfigurationChanged(newConfig);

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

        }

        @Override
        public void onCreate() {
            super.onCreate();

        }

        // The Activity variant calls the no-argument super.onCreate and then logs.
        @Override
        public void onCreate(Activity activity) {
            super.onCreate();
            Logger.debug("Channel:onCreate");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            QuadeLixApi.sdkonDestroy();

        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            QuadeLixApi.sdkonNewIntent(intent);

        }

        @Override
        public void onPause() {
            super.onPause();
            QuadeLixApi.sdkonPause();

        }

        @Override
        public void onRestart() {
            super.onRestart();
            QuadeLixApi.sdkonRestart();

        }

        @Override
        public void onResume() {
            super.onResume();
            QuadeLixApi.sdkonResume();
        }

        @Override
        public void onStart() {
            super.onStart();
            QuadeLixApi.sdkonStart();
        }

        @Override
        public void onStop() {
            super.onStop();
            QuadeLixApi.sdkonStop();
        }
    };

    /**
     * Instance field set when getInstance first constructs this object; the listener and phone
     * methods report through it.
     */
    chinaImpl sdk = chinaImpl.getInstance();

    /**
     * Channel phone state 1 means bound; any other value counts as not bound.
     */
    public boolean isPhoneBound() {
        int state = QuadeLixApi.getPhoneState();
        if (state == 1) { //已绑定
            return true;
        }
        return false;
    }


    /**
     * Parses the channel's JSON reply for state.code and state.msg and always reports through
     * onPhoneResult from the finally block. A code of 1 is reported as 2, and other codes pass
     * through: state code 1 gives onPhoneResult(2, msg), while code 5 gives onPhoneResult(5, msg).
     */
    public void sendPhoneCode(String phone) {
        String json = QuadeLixApi.sendCode(phone);
        // Starts at 0, so a missing or unparsable response, or one without a code, is reported as a
        // failure.
        int code = 0;
        String msg = "";

        try {
            JSONObject jsonOb = new JSONObject(json);
            JSONObject stateObj = jsonOb.optJSONObject("state");
            if (stateObj != null) {
                code = stateObj.optInt("code", 0);
                msg = stateObj.optString("msg","");
            }
        } catch (Exception e) {
            // an unparsable response is reported with the default code
        } finally {
            if (code == 1) {
                sdk.getSdk().onPhoneResult(2, msg);
            } else {
                sdk.getSdk().onPhoneResult(code, msg);
            }
        }


    }


    /**
     * Parses the reply the same way as sendPhoneCode, but a code of 1 is reported as 3. This keeps
     * a binding success distinct from the code-sending success (2).
     */
    public void bindPhone(String phone, String code) {
        String json = QuadeLixApi.bindPhone(phone, code);
        // Stays 0, a failure, if the response cannot be parsed or has no state object; a state
        // without a code gives 0 too.
        int rsp = 0;
        String msg = "";
        try {
            JSONObject jsonOb = new JSONObject(json);
            JSONObject stateObj = jsonOb.optJSONObject("state");
            if (stateObj != null) {
                rsp = stateObj.optInt("code", 0);
                msg = stateObj.optString("msg","");

            }
        } catch (Exception e) {
            // an unparsable response is reported with the default code
        } finally {
            if (rsp == 1) {
                sdk.getSdk().onPhoneResult(3, msg);
            } else {
                sdk.getSdk().onPhoneResult(rsp, msg);
            }
        }
    }
    /**
     * Hands permission results straight to the channel SDK unchanged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.i("gameSDKbg", "ChannelGameSDK onRequestPermissionsResult");
        QuadeLixApi.sdkOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
