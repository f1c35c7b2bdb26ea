/*
 * Reads ad-slot settings and the app's display name for the given Application. The id, key,
 * position id and orientation come from manifest meta-data through readMetaData. getAppName
 * prefers the label resource from the package info and falls back to a string resource named
 * app_name. getExtra always returns null.
 */
package com.belnotec.yegameSdk.yegame.fallback;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class SlotAdMetaReader {
    private final Application application;

    public SlotAdMetaReader(Application application) {
        this.application = application;
    }

    public String getSlotAdId() {
        return getMetaData("SlotAd_Id");
    }

    public String getSlotAdKey() {
        return getMetaData("SlotAd_Key");
    }

    public String getExtra() {
        return null;
    }

    public String getAppName() {
        return readAppLabel(application);
    }

    private String readAppLabel(Context context) {
        String appLabel = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.
                    getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // labelRes is 0 when the manifest label is a literal string instead of a resource
            // reference, and the lookup then moves on to app_name.
            int labelRes = applicationInfo.labelRes;
            if (labelRes != 0) {
                appLabel = context.getResources().getString(labelRes);
            }
        } catch (Exception e) {
        }
        // Any failure above leaves appLabel null, so this app_name lookup also covers exceptions.
        if (TextUtils.isEmpty(appLabel)) {
            int stringId = context.getResources().getIdentifier(
                    "app_name", "string", context.getPackageName());
            if (stringId != 0) {
                appLabel = context.getResources().getString(stringId);
            }
        }
        // Null when neither the label resource nor an app_name string exists.
        return appLabel;
    }

    public String getSlotAdPosId() {
        return getMetaData("SlotAd_PosId");
    }

    public boolean isPortrait() {
        // Only the exact text portrait gives true; a missing key reads as "null" and so gives
        // false.
        return "portrait".equals(getMetaData("SlotAd_Ort"));
    }

    /**
     * Public entry for any meta-data key; it returns the text "null" for a missing key and null
     * for no meta-data or an unknown package.
     */
    public String getMetaData(String key) {
        return readMetaData(application, key);
    }

    private String readMetaData(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // String.valueOf turns a missing key into the text "null", not into a null reference.
            // Null is returned when the app has no meta-data or the package is not found.
            return bundle == null ? null : String.valueOf(bundle.get(key));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
