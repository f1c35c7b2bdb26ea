/*
 * Helpers on the app's own package: they open its store page, read its versionCode, and read the
 * game ID from its manifest metadata.
 */
package com.ralvilia.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUpdater {

    /**
     * 打开应用市场的本应用页面
     */
    public static void update(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // The int versionCode is read from this app's own package info. Any failure returns 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 游戏ID（meta-data local_gid）
     */
    public static String getGameId(Context context) {
        // Reads the meta-data value stored under ConfigKeys.LOCAL_GID_KEY.
        return SDKTools.getMetaData(context, ConfigKeys.LOCAL_GID_KEY);
    }
}
