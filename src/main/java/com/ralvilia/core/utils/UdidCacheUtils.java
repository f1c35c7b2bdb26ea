/*
 * Keeps a device ID in up to three stores: a preferences file, a file on external storage, and a
 * system setting. saveUdid writes to each store the app has permission for, and getUdid returns
 * the first non-empty value in the order preferences, file, setting, or "" when none has one.
 * "sdk_udid" serves as the preferences file name, the preferences key and the setting name.
 */
package com.ralvilia.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

public class UdidCacheUtils {
    private static final String SAVE_UDID_SDCARD_PATH = "/sdcard/Android/.ralvilia";
    private static final String SDK_UDID = "sdk_udid";

    /**
     * The external file is read only when WRITE_EXTERNAL_STORAGE is granted, and the system
     * setting only when WRITE_SETTINGS is granted. Exceptions from the settings lookup are
     * swallowed, so the method falls through to "".
     */
    public static String getUdid(Context context) {
        String udid = new SPUtil(context, "sdk_udid").getString("sdk_udid", "");
        if (!TextUtils.isEmpty(udid)) {
            return udid;
        }
        if (context.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty((udid = FileUtils.readFileContent(SAVE_UDID_SDCARD_PATH)))) {
            return udid;
        }
        try {
            if (context.checkSelfPermission("android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("virtual setting");
                String settingsUdid = Settings.System.getString(context.getContentResolver(), "sdk_udid");
                if (!TextUtils.isEmpty(settingsUdid)) {
                    return settingsUdid;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * A null context returns without saving. The preferences write always happens, because a
     * settings failure is swallowed first; the settings and file writes each depend on their own
     * permission.
     */
    public static void saveUdid(Context context, String udid) {
        if (context == null) {
            return;
        }
        try {
            if (context.checkSelfPermission("android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
                Settings.System.putString(context.getContentResolver(), "sdk_udid", udid);
            }
        } catch (Exception e) {
        }
        new SPUtil(context, "sdk_udid").putString("sdk_udid", udid);
        if (context.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            FileUtils.saveInfoToFile(SAVE_UDID_SDCARD_PATH, udid);
        }
    }
}
