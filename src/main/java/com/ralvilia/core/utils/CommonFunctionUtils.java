/*
 * Reads device and app identifiers for the SDK, and gives back an empty string instead of null
 * when the Android ID or IMEI is missing or cannot be read.
 */
package com.ralvilia.core.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class CommonFunctionUtils {

    public static String getAndroidID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * 第一张卡的IMEI，没有权限或取不到时为""
     */
    public static String getImei1(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Slot index 0 is the first SIM slot; a missing phone permission, or a platform too
            // old to have this method, ends in the catch below.
            String imei = tm.getImei(0);
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 微信开放平台的AppID（meta-data WX_APPID）
     */
    public static String getWXAppId(Context context) {
        return SDKTools.getMetaData(context, "WX_APPID");
    }
}
