/*
 * Adapts the ZSGameSDK singleton to this SDK's interface and reports results back through
 * chinaImpl. One shared instance holds the current Activity, the last pay parameters and the
 * chinaImpl bridge. init must run before exit, pay, submitExtendData or the lifecycle adapter,
 * since they all use the stored activity. Initialisation starts either from showUserAgrement, when
 * called from a game activity, or from init; whichever runs first sets initSdk, after which init
 * only calls sdkImpl.onInit. SDK callbacks turn result codes into onLoginResult, onLogout,
 * onPayResult or the error codes -10, -30 and -50.
 */
package com.belnotec.yegameSdk.yegame.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belnotec.yegameSdk.base.chinaImpl;
import com.belnotec.yegameSdk.impl.ActivityLifecycleCallbackAdapter;
import com.belnotec.yegameSdk.yegame.UserAgrementCallback;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.selrenix.zssuper.protocol.request.ZSPayInfo;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.response.ZSUserInfo;
import com.selrenix.zssuper.protocol.sdk.IZSGameCallBack;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxySdk extends ProxyAbsSdk {
    private static final ProxySdk PROXY_SDK = new ProxySdk();
    /**
     * Kept so that the asynchronous onPayState can report the order ID of the most recent pay
     * call.
     */
    private PayParams payParams;
    private Activity activity;
    private final String TAG = "ProxySdk";
    private chinaImpl sdkImpl;
    private String vip;

    public static ProxySdk getInstance() {
        return PROXY_SDK;
    }

    @Override
    public void exit() {
        Log.i(TAG, "exit");
        // Uses the activity stored by init. The negative button has no listener, so it only closes
        // the dialog.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("是否退出游戏").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (activity != null) {
                    activity.finish();
                }
                // Runs after the finish request and ends the whole process, not just the activity.
                System.exit(0);
            }
        }).setNegativeButton("取消", null).create().show();
    }

    @Override
    public void init(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.sdkImpl = chinaImpl.getInstance();
        // Registers the adapter before initialisation, so host lifecycle events reach ZSGameSDK
        // from the start.
        this.sdkImpl.setActivityCallback(activityCallbackAdapter);
        Log.i(TAG, "init");
        // If showUserAgrement already initialised the SDK, initSdk is true and only
        // chinaImpl.onInit runs. Otherwise the SDK is initialised with no agreement callback.
        if (!initSdk) {
            initSdk = initSdk(activity, null);
        }else{
            this.sdkImpl.onInit();
        Log.i(TAG, "onInit");
        }
    }

    @Override
    public boolean initSdk(Activity activity, UserAgrementCallback callback) {
        Log.i(TAG, "initSdk");
        // The listener registered here receives login, init, logout and payment results for the
        // whole session. The method returns true as soon as the listener is registered, not when
        // init succeeds.
        ZSGameSDK.getInstance().init(activity, new IZSGameCallBack() {
            @Override
            public void LoginState(int code, ZSUserInfo zsUserInfo) {
                Log.i(TAG, "LoginState code : " + code + "   loginInfo : " + zsUserInfo.toString());
                // Only code 1000 counts as a successful login and sends a JSON object with uid and
                // token keys. Any other code reports -30.
                if (code == 1000) {
                    JSONObject loginJsonObj = new JSONObject();
                    // A JSONException is ignored, so the login result can lack a key instead of
                    // failing.
                    try {
                        loginJsonObj.put("uid", zsUserInfo.getPublish_user_id());
                        loginJsonObj.put("token", zsUserInfo.getCp_user_token());
                    } catch (JSONException e) {

                    }
                    sdkImpl.onLoginResult(loginJsonObj.toString());
                } else {
                    sdkImpl.onResult(-30, "登录失败");
                }
            }

            @Override
            public void onInitState(int code, String msg) {
                Log.i(TAG, "init code : " + code + "   msg : " + msg);
                // Code 1 is success. The agreement callback fires on both outcomes so the caller
                // never waits; a failure also shows the message and reports -10 to chinaImpl.
                if (code == 1) {
                    if(callback != null){
                        callback.onAgree();
                    }
                } else {
                    if(callback != null){
                        callback.onAgree();
                    }
                    // "" + msg turns a null message into the text "null" instead of throwing.
                    Toast.makeText(activity, "" + msg, Toast.LENGTH_LONG).show();
                    if(sdkImpl != null){
                        sdkImpl.onResult(-10, "" + msg);
                    }
                }
            }

            @Override
            public void onLogout(int code) {
                Log.i(TAG, "onLogout code : " + code);
                // Only code 3000 is forwarded as a logout; other codes are just logged.
                if (code == 3000)
                    sdkImpl.onLogout();
            }

            @Override
            public void onPayState(int code) {
                Log.i(TAG, "onPayState code : " + code);
                // Code 2000 is success and reports the order ID from the last pay call, or "" if
                // pay was never called; any other code reports -50.
                if (code == 2000)
                    sdkImpl.onPayResult(ProxySdk.this.payParams == null ? "" : ProxySdk.this.payParams.getOrderID());
                else
                    sdkImpl.onResult(-50, "支付失败");
            }
        });
        return true;
    }

    @Override
    public void login() {
        Log.i(TAG, "login");
        ZSGameSDK.getInstance().login();
    }

    @Override
    public void logout() {
        Log.i(TAG, "logout");
        ZSGameSDK.getInstance().onGameLogout();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZSGameSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void pay(PayParams payParams) {
        // Stored before the SDK call so onPayState can read the order ID when the result arrives.
        this.payParams = payParams;
        vip = payParams.getVip();
        Log.i(TAG, "pay:" + payParams.toString());
        try {
            ZSPayInfo zsPayInfo = new ZSPayInfo();
            zsPayInfo.setAmount(payParams.getPrice());
            zsPayInfo.setRole_id(payParams.getRoleID());
            // The same order ID goes into both attach and cp_order_sn.
            zsPayInfo.setAttach(payParams.getOrderID());
            zsPayInfo.setRole_name(payParams.getRoleName());
            zsPayInfo.setProduct_id(payParams.getProductID());
            zsPayInfo.setProduct_name(payParams.getProductName());
            zsPayInfo.setCp_order_sn(payParams.getOrderID());
            zsPayInfo.setZone_id(payParams.getServerID());
            zsPayInfo.setZone_name(payParams.getServerName());
            zsPayInfo.setRole_level(payParams.getRoleLevel());

            ZSGameSDK.getInstance().pay(activity,zsPayInfo);
        } catch (Exception e) {
            Log.i(TAG, "pay", e);
        }
    }

    /**
     * Outside a game activity, onAgree is called on the callback directly, so the callback must
     * not be null; such a caller never initialises the SDK here.
     */
    @Override
    public void showUserAgrement(Activity activity, UserAgrementCallback callback) {
        //从游戏Activity调用时才初始化SDK
        if(checkCallOnGameActivity()) {
            // Passing the callback means onAgree fires from onInitState once init reports back, on
            // success or failure.
            initSdk = initSdk(activity, callback);
        }else {
            //兼容不展示隐私协议的情况，直接回调同意
            callback.onAgree();
        }
    }

    @Override
    public void submitExtendData(UserExtraData userExtraData) {
        Log.i(TAG, "submitExtendData " + userExtraData.toString());
        try {
            // Without a role name nothing is submitted and no error is reported.
            if (TextUtils.isEmpty(userExtraData.getRoleName())) {
                Log.i(TAG, "submitExtendData:roleName is empty");
                return;
            }

            Log.i(TAG,userExtraData.toString());

            ZSReportRoleInfo zsReportRoleInfo = new ZSReportRoleInfo();
            // Appending "" turns each value into a string; a null reference becomes the text
            // "null".
            zsReportRoleInfo.setRole_id(userExtraData.getRoleID()+"");
            zsReportRoleInfo.setRole_name(userExtraData.getRoleName()+"");
            zsReportRoleInfo.setRole_level(userExtraData.getRoleLevel()+"");
            zsReportRoleInfo.setZone_id(userExtraData.getServerID()+"");
            zsReportRoleInfo.setZone_name(userExtraData.getServerName()+"");
            zsReportRoleInfo.setBalance("");
            // An empty or null pay level is sent as VIP "0".
            zsReportRoleInfo.setVip(TextUtils.isEmpty(userExtraData.getPayLevel()) ? "0" : userExtraData.getPayLevel());
            zsReportRoleInfo.setParty_name("");
            zsReportRoleInfo.setAttach("");

            //将数据类型映射为SDK的角色事件类型，默认为5
            int eventtype = 5;
            // Data types 2, 3, 4 and 5 map to events 2, 1, 3 and 4; any other type keeps 5. For
            // example, dataType 3 becomes event 1, and dataType 1 becomes event 5.
            if(userExtraData.getDataType() == 2){
                eventtype = 2;
            }else if(userExtraData.getDataType() == 3){
                eventtype = 1;
            }else if(userExtraData.getDataType() == 4){
                eventtype = 3;
            }else if(userExtraData.getDataType() == 5){
                eventtype = 4;
            }

            zsReportRoleInfo.setEvent(eventtype);

            ZSGameSDK.getInstance().submitRoleInfo(activity, zsReportRoleInfo);
        } catch (Exception e) {
            Log.i(TAG, "submitExtendData", e);
        }
    }

    /**
     * Forwards host activity lifecycle callbacks to ZSGameSDK. Except for onCreate(Activity), each
     * one passes the activity stored by init, not an activity supplied with the event.
     */
    public ActivityLifecycleCallbackAdapter activityCallbackAdapter = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onCreate(Activity activity) {
            super.onCreate();
            // For the created activity, ZSGameSDK receives onCreate, onStop, onRestart and
            // onStart, in that order.
            ZSGameSDK.getInstance().onCreate(activity);
            ZSGameSDK.getInstance().onStop(activity);
            ZSGameSDK.getInstance().onRestart(activity);
            ZSGameSDK.getInstance().onStart(activity);
            Log.i(TAG, "onCreate");
        }

        @Override
        public void onStart() {
            super.onStart();
            ZSGameSDK.getInstance().onStart(activity);
            Log.i(TAG, "onStart");
        }

        @Override
        public void onResume() {
            super.onResume();
            ZSGameSDK.getInstance().onResume(activity);
            Log.i(TAG, "onResume");
        }

        @Override
        public void onPause() {
            super.onPause();
            ZSGameSDK.getInstance().onPause(activity);
            Log.i(TAG, "onPause");
        }

        @Override
        public void onStop() {
            super.onStop();
            ZSGameSDK.getInstance().onStop(activity);
            Log.i(TAG, "onStop");
        }

        @Override
        public void onRestart() {
            super.onRestart();
            ZSGameSDK.getInstance().onRestart(activity);
            Log.i(TAG, "onRestart");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            ZSGameSDK.getInstance().onDestroy(activity);
            Log.i(TAG, "onDestroy");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent result) {
            super.onActivityResult(requestCode, resultCode, result);
            ZSGameSDK.getInstance().onActivityResult(activity,requestCode, resultCode, result);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            ZSGameSDK.getInstance().onConfigurationChanged(activity, newConfig);
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            ZSGameSDK.getInstance().onNewIntent(activity, intent);
        }
    };
}
