package com.quadelix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.ralvilia.gamesdk.LoginResult;
import com.ralvilia.gamesdk.UnionCallBack;
import com.ralvilia.gamesdk.callback.SHExitCallback;
import com.ralvilia.gamesdk.listener.ChannelListener;
import com.ralvilia.gamesdk.protocol.IReportProtocol;
import com.ralvilia.gamesdk.protocol.ISdkProtocol;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the channel plug-in's entry class (outside code, loaded from the plug-in APK by
 * QuadeLixApi through reflection; see AndroidManifest.xml beside this file). Plain sign-in and
 * billing: a login makes an account with a fresh token, a pay answers unpaid (onResult -3) unless
 * a test's own call to setPaid(true) made it paid, role data goes to the host's report protocol.
 */
public class SdkInner {
    private static ChannelListener listener;
    private static IReportProtocol reportProtocol;
    private static UnionCallBack logoutCallBack;
    private static Activity activity;
    private static String appId;
    private static String channelId;
    private static String uid;
    private static boolean paid;
    private static String phoneCode;
    private static String boundPhone;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void registerSdkProtocol(ISdkProtocol sdk, IReportProtocol report) {
        reportProtocol = report;
    }

    public static void setSdkListener(ChannelListener channelListener) {
        listener = channelListener;
    }

    public static void setLogoutCallBack(UnionCallBack callBack) {
        logoutCallBack = callBack;
    }

    public static void setChannelID(Activity act, String channel) {
        channelId = channel;
    }

    public static void setPackageName(String name) {
    }

    public static void sdkInit(Activity act, String appid, String appkey) {
        activity = act;
        appId = appid;
        listener.onInit();
    }

    public static void sdkLogin() {
        sdkLogin("guest_" + UUID.randomUUID());
    }

    public static void sdkLogin(String account) {
        uid = Integer.toHexString(account.hashCode() & 0x7fffffff);
        try {
            JSONObject extension = new JSONObject();
            extension.put("uid", uid);
            extension.put("account", account);
            extension.put("token", UUID.randomUUID().toString());
            extension.put("appid", appId);
            extension.put("channel", channelId);
            listener.onLoginResult(new LoginResult(uid, account, extension.toString()));
        } catch (Exception e) {
            listener.onResult(-2, e.toString());
        }
    }

    public static String getUid() {
        return uid;
    }

    public static void sdkPay(String price, String serverName, String serverID, String roleName, String roleID, String roleLevel,
                              String goodsName, String goodsDesc, String goodsID, String cpOrder, String extendstr, String payurl) {
        if (uid == null) {
            listener.onResult(-3, "not logged in");
        } else if (paid) {
            listener.onPayResult(cpOrder);
        } else {
            listener.onResult(-3, "unpaid: " + cpOrder);
        }
    }

    public static void sdkSubExtraData(String type, String serverID, String serverName, String roleID, String roleName, String roleLV,
                                       String payLevel, long balance, long moneyNum, long power, String gender, String professionId,
                                       String profession, String guildId, String guildName, String guildLevel, String guildLeader,
                                       String extendstr, String roleCTime, String roleZsLevel) {
        Map<String, String> record = new HashMap<>();
        String[] names = {"type", "serverID", "serverName", "roleID", "roleName", "roleLV", "payLevel", "balance", "moneyNum",
                "power", "gender", "professionId", "profession", "guildId", "guildName", "guildLevel", "guildLeader",
                "extendstr", "roleCTime", "roleZsLevel"};
        Object[] values = {type, serverID, serverName, roleID, roleName, roleLV, payLevel, balance, moneyNum, power, gender,
                professionId, profession, guildId, guildName, guildLevel, guildLeader, extendstr, roleCTime, roleZsLevel};
        for (int i = 0; i < names.length; i++) {
            record.put(names[i], String.valueOf(values[i]));
        }
        record.put("uid", String.valueOf(uid));
        reportProtocol.uploadRecords(activity, record);
    }

    public static void sdkLogout() {
        uid = null;
        if (logoutCallBack != null) {
            logoutCallBack.onSuccess(null);
        }
        listener.onLogout();
    }

    public static void sdkSwitch() {
        sdkLogout();
        sdkLogin();
    }

    public static void sdkExit(Activity act, SHExitCallback callback) {
        callback.onExitGame();
    }

    /**
     * Answers {"state":{"code":1}} and keeps a 6-digit code for an 11-digit phone number.
     */
    public static String sendCode(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            return state(0, "bad phone number");
        }
        phoneCode = String.format("%06d", new Random().nextInt(1000000));
        return state(1, "code sent");
    }

    public static String bindPhone(String phone, String code) {
        if (phoneCode == null || !phoneCode.equals(code)) {
            return state(0, "wrong code");
        }
        boundPhone = phone;
        return state(1, "bound");
    }

    public static int checkPhoneState() {
        return boundPhone == null ? 0 : 1;
    }

    /** The code a real plug-in would text to the phone. */
    public static String lastPhoneCode() {
        return phoneCode;
    }

    private static String state(int code, String msg) {
        return "{\"state\":{\"code\":" + code + ",\"msg\":\"" + msg + "\"}}";
    }

    public static String getGameUrl() {
        return null;
    }

    public static void sdkonActivityResult(Integer requestCode, Integer resultCode, Intent data) {
    }

    public static void sdkOnRequestPermissionsResult() {
    }

    public static void sdkonNewIntent(Intent intent) {
    }

    public static void sdkonDestroy() {
    }

    public static void sdkonRestart() {
    }

    public static void sdkonResume() {
    }

    public static void sdkonPause() {
    }

    public static void sdkonStop() {
    }

    public static void sdkonStart() {
    }

    public static void sdkonConfigurationChanged(Configuration newConfig) {
    }
}
