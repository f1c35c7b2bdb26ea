/*
 * Small SDK helpers: a cached device identifier, manifest meta-data read as strings, an init step
 * handed to BuglyRef, and a meta-data check that decides whether the SDK itself requests the user
 * agreement.
 */
package com.ralvilia.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralvilia.core.proxy.BuglyRef;

import java.util.UUID;

public class SDKTools {

    /**
     * 设备唯一标识：先读缓存（UdidCacheUtils），没有则生成UUID并缓存
     */
    public static String creatUUID(Context context) {
        // A new random UUID is made only when the cache is empty, so later calls get the cached
        // value as long as UdidCacheUtils keeps it.
        String udid = UdidCacheUtils.getUdid(context);
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            UdidCacheUtils.saveUdid(context, udid);
        }
        return udid;
    }

    /**
     * 读取manifest的meta-data，没有时为""
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // toString lets non-string meta-data come back as text; for example, a boolean
                // true becomes "true", which is the string shouldCheckAgreement compares against.
                return info.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void init(Context context) {
        BuglyRef.init(context);
    }

    /**
     * 游戏自己请求协议（meta-data use_game_request_agreement 为 true）时SDK不再请求
     */
    public static boolean shouldCheckAgreement(Context context) {
        // Any value other than the exact string "true" keeps the check on, and that includes a
        // missing key read as "".
        return !"true".equals(getMetaData(context, ConfigKeys.USE_GAME_REQUEST_AGREEMENT_KEY));
    }
}
