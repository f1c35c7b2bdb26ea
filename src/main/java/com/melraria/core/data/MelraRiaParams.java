/*
 * Wraps a Properties object with typed getters, builds the channel JSON and the order and login
 * URLs from it, and carries per-session account values set by callers. The channel id can be
 * overridden in memory; until then it comes from the u7_channel property. Query values taken from
 * PayParams and the account are URL-encoded through Utils.urlEncode, while the base URL and
 * channel id are inserted as they are.
 */
package com.melraria.core.data;

import com.melraria.util.MelraRiaLog;
import com.melraria.util.Utils;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class MelraRiaParams {
    public final static String U7_DEBUG_MODE = "u7_debug_mode";//debug模式
    public final static String U7_CHANNEL = "u7_channel";
    public final static String U7_PLATFORM = "u7_platform";
    public final static String U7_PACK_ID = "u7_pack_id";
    public final static String U7_ORDER_URL = "u7_order_url";
    public final static String U7_LOGIN_URL = "u7_login_url";
    public final static String U7_NOTIFY_URL = "u7_notify_url";

    private Properties prop;
    /**
     * -999 marks no override, so getChannelId reads u7_channel; passing -999 to setChannelId
     * restores that fallback.
     */
    private int channelId = -999;

    public MelraRiaParams(Properties prop) {
        this.prop = prop;
    }

    public int getInt(String key) {
        // Absent keys read as 0; a non-numeric value throws NumberFormatException.
        return Integer.parseInt(prop.getProperty(key, "0"));
    }

    public String getStr(String key) {
        return prop.getProperty(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(prop.getProperty(key, "false"));
    }

    public String getStr(String key, String defaultValue) {
        return prop.getProperty(key, defaultValue);
    }

    public String getSdkParamJson() {
        MelraRiaLog.i("MelraRiaParams", "getSdkParamJson");
        JSONObject jsonObject = new JSONObject();
        try {
            // Channel and packId fall back to 0 through getInt; a missing u7_platform gives null,
            // which JSONObject.put treats as removing the key.
            jsonObject.put("channel", getInt(U7_CHANNEL));
            jsonObject.put("platformStr", getStr(U7_PLATFORM));
            jsonObject.put("packId", getInt(U7_PACK_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public String getU7OrderUrl(PayParams payParams) {
        // The amount is printed with Float.toString, so 6.00 appears as 6.0. Example: amount 6.0
        // and product Gold give amount=6.0#produceName=Gold, sent URL-encoded as one value.
        String extend = "amount=" + payParams.getAmount() + "#produceName=" + payParams.getProductName();
        // Channel comes from getChannelId, so an override set by setChannelId wins over the
        // property; a missing u7_order_url is formatted as the text null.
        String url = String.format("%s?channel=%s&player_id=%s&server_ip=%s&server_port=%s&server_id=%s&extend=%s",
                getStr(U7_ORDER_URL)
                , getChannelId()
                , Utils.urlEncode(payParams.getRoleId())
                , Utils.urlEncode(payParams.getServerIp())
                , Utils.urlEncode(payParams.getServerPort())
                , Utils.urlEncode(payParams.getServerId())
                , Utils.urlEncode(extend)
        );

        return url;
    }

    public String getU7LoginUrl(String account) {
        // Same pattern as the order URL: only the account is URL-encoded.
        String url = String.format("%s?channelId=%s&account=%s",
                getStr(U7_LOGIN_URL)
                , getChannelId()
                , Utils.urlEncode(account)
        );

        return url;
    }

    public String getU7NotifyUrl(String account) {
        return getStr(U7_NOTIFY_URL);
    }

    public int getChannelId() {
        // Example: after setChannelId(12) this returns 12; with no override and u7_channel=3 it
        // returns 3, and with neither it returns 0.
        if (channelId != -999) {
            return channelId;
        }
        return getInt(U7_CHANNEL);
    }

    public boolean isDebugMode() {
        return getBoolean(U7_DEBUG_MODE);
    }

    /**
     * Start null and change only through the setters below.
     */
    private String account;
    private String token;
    private String areaId;
    private String tpId;

    public String getAccount() {
        return account;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getToken() {
        return token;
    }

    public String getTpId() {
        return tpId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTpId(String tpId) {
        this.tpId = tpId;
    }
}
