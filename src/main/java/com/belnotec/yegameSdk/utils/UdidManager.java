/*
 * Caches a device identifier string in up to three places and reads it back: the SPUtil
 * preferences store, a file on external storage, and Settings.System. getUdid checks them in the
 * order preferences, file, settings, and returns the first non-empty value, or "" if none has one.
 * saveUdid writes to all three, but skips the settings write and the file write when their
 * permission checks fail. getUdid never creates an id, so callers must generate one and pass it to
 * saveUdid.
 */
package com.belnotec.yegameSdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.belnotec.yegameSdk.log.Logger;
import com.ralvilia.core.utils.FileUtils;
import com.ralvilia.core.utils.SPUtil;

public class UdidManager {

    /**
     * The same key serves as the preferences file name, the entry key inside it and the
     * Settings.System name.
     */
    private static final String UDID_KEY = "sdk_udid";
    private static final String UDID_PATH = "/sdcard/Android/.ralvilia";

    /**
     * 获取udid
     */
    public static String getUdid(Context context) {
        String udid;

        // 从sp获取缓存
        SPUtil spStore = new SPUtil(context, UDID_KEY);
        // Preferences are checked first because reading them needs no permission.
        udid = spStore.getString(UDID_KEY, "");
        if (!TextUtils.isEmpty(udid)) {
            return udid;
        }

        // 从文件获取缓存
        if (context.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            udid = FileUtils.readFileContent(UDID_PATH);
            if (!TextUtils.isEmpty(udid)) {
                return udid;
            }
        }

        // 从setting获取缓存
        try {
            // Any exception from the permission check or the settings provider is swallowed, so
            // the lookup falls through to returning "".
            if (context.checkSelfPermission(Manifest.permission.WRITE_SETTINGS)
                    == PackageManager.PERMISSION_GRANTED) {
                Logger.log("virtual setting");
                udid = Settings.System.getString(context.getContentResolver(), UDID_KEY);
                if (!TextUtils.isEmpty(udid)) {
                    return udid;
                }
            }
        } catch (Exception e) {
        }

        return "";
    }

    public static void saveUdid(Context context, String udid) {
        // A null context returns at once and nothing is written anywhere.
        if (context == null) {
            return;
        }

        // 写settings
        try {
            // The settings write sits in its own try block, so a failure there does not stop the
            // preference and file writes that follow.
            if (context.checkSelfPermission(Manifest.permission.WRITE_SETTINGS)
                    == PackageManager.PERMISSION_GRANTED) {
                Settings.System.putString(context.getContentResolver(), UDID_KEY, udid);
            }
        } catch (Exception e) {
        }

        // 存sp
        new SPUtil(context, UDID_KEY).putString(UDID_KEY, udid);

        // 写文件
        if (context.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            FileUtils.saveInfoToFile(UDID_PATH, udid);
        }
    }

}
