/*
 * Implements IUserPay with simple local dialogs: init stores the activity and reports success at
 * once, login shows SimpleLoginPay's name-only login dialog and forwards its result to MelraRia
 * with channel, tpid and areaId from the SDK parameters added, and pay shows a read-only order
 * summary. u7Init must run before login or pay, since both use the stored activity. The remaining
 * methods only log.
 */
package com.melraria.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.MelraRia;
import com.melraria.core.U7Code;
import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.util.MelraRiaLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NoneUserPay implements IUserPay {
    private static final String sTag = "NoneUserPay";
    /**
     * Set by u7Init and null until then; both dialogs are built with it.
     */
    private Activity activity;
    @Override
    public void u7Init(Activity activity, Bundle bundle) {
        this.activity = activity;
        MelraRiaLog.d(sTag,"init");
        MelraRia.getInstance().onResult(U7Code.SDK_INIT_SUCCESS,"初始化成功");
    }

    @Override
    public void login(int loginType) {
        // The callback fires from the login button's click on the UI thread, after the dialog is
        // dismissed; cancelling the dialog never calls it.
        SimpleLoginPay.getInstance().showLoginView(activity,new SimpleLoginPay.IPlugCallBack(){
            @Override
            public void onFinish(int code, String rs) {
                //登陆页面登陆成功
                JSONObject info = null;
                try {
                    // rs is the JSON with nick_name and account built by SimpleLoginPay; the SDK
                    // fields are added to that same object.
                    info = new JSONObject(rs);
                    info.put("channel", MelraRia.getInstance().getSdkParams().getChannelId());
                    info.put("tpid", MelraRia.getInstance().getSdkParams().getTpId());
                    info.put("areaId",MelraRia.getInstance().getSdkParams().getAreaId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MelraRiaLog.d(sTag,"sdk_login_result:"+info.toString());
                //通知登陆成功
                MelraRia.getInstance().onResult(U7Code.SDK_LOGIN_RESULT,info.toString());
            }
        });
    }
    @Override
    public void pay(PayParams param) {
        // Concatenation turns the amount into its string form, whatever type getAmount returns.
        String price = ""+param.getAmount();
        String waresid = param.getWaresid();
        String desc = param.getProductName();
        String custom = param.getCustomInfo();
        String orderId = param.getOrderId();
        // Argument order differs from the local variable order: orderId goes before waresid.
        SimpleLoginPay.getInstance().showPayView(activity,price,orderId,waresid,desc,custom);
    }
    @Override
    public void logout(int channelId) {
        // No channel logout happens; the call is only logged.
        MelraRiaLog.d(sTag,"logout");
    }
    @Override
    public void showUserCenter() {
        MelraRiaLog.d(sTag,"showUserCenter");
    }
    @Override
    public void switchLogin() {
        MelraRiaLog.d(sTag,"switchLogin");
    }
    @Override
    public void extFunc(int code, String param) {
        MelraRiaLog.d(sTag,"extFunc:"+code+">>"+param);
    }
    @Override
    public void onEventData(int eventType, UserParams param) {
        MelraRiaLog.d(sTag,"onEventData>"+eventType+">");
    }
    @Override
    public void onExitGame() {
        MelraRiaLog.d(sTag,"onExitGame");
    }
}
