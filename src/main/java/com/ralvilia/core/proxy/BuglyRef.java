/*
 * Drives the Bugly CrashReport class entirely through reflection, so the host still runs when that
 * class is not on the classpath. init reads the app ID from manifest meta-data and sets the static
 * initialized flag only when every reflective call succeeds. postException, setDeviceId and
 * setUserId do nothing until that flag is set, and they log instead of throwing on any reflection
 * failure.
 */
package com.ralvilia.core.proxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class BuglyRef {
    private static final String TAG = "BuglyRef";

    /**
     * Becomes true only after every reflective call in init(Context, String) has succeeded.
     */
    private static boolean initialized;

    /**
     * Uppercases only the first character, and null or empty input gives an empty string; for
     * example, pixel becomes Pixel.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);

        if (Character.isLowerCase(first)) {
            return Character.toUpperCase(first) + s.substring(1);
        } else {
            return s;
        }
    }

    /**
     * Avoids repeating the maker's name. Manufacturer Google with model Google Pixel gives Google
     * Pixel; manufacturer samsung with model SM-G991 gives Samsung SM-G991.
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Returns a manifest meta-data value as a string. A key that is absent gives an empty string,
     * and NameNotFoundException gives null.
     */
    private static String getValue(Context context, String key) {
        String result = null;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info;
        try {
            String packageName = context.getPackageName();
            info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data.get(key);
            if (value == null) {
                value = "";
            }
            result = value.toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Runs the reflective init only while initialized is false, and only when BL_APPID is present
     * and non-empty.
     */
    public static void init(Context context) {
        String bid = getValue(context, "BL_APPID");
        if (!initialized) {
            if (!TextUtils.isEmpty(bid)) {
                String appId = bid.replace("", "");
                init(context, appId);
            }

        }
    }

    /**
     * Calls initCrashReport with false as the third argument, then sets the channel from SH_APPID
     * meta-data, the package name and the device name. Any Throwable, including
     * ClassNotFoundException, leaves initialized false.
     */
    public static void init(Context context, String appId) {
        try {
            Class<?> crashReportClazz = Class.forName("com.tencent.bugly.crashreport.CrashReport");

            Method initCrashReportMethod = crashReportClazz.getDeclaredMethod("initCrashReport", Context.class, String.class, boolean.class);
            initCrashReportMethod.invoke(null, context, appId, false);

            String channel = getValue(context,"SH_APPID");
            Method setAppChannelMethod = crashReportClazz.getDeclaredMethod("setAppChannel", Context.class, String.class);
            setAppChannelMethod.invoke(null, context, channel);

            Method setAppPackageMethod = crashReportClazz.getDeclaredMethod("setAppPackage", Context.class, String.class);
            setAppPackageMethod.invoke(null, context, context.getPackageName());

            Method setDeviceModelMethod = crashReportClazz.getDeclaredMethod("setDeviceModel", Context.class, String.class);
            setDeviceModelMethod.invoke(null, context, getDeviceName());

            initialized = true;
            Log.d(TAG, "init Bugly");
        } catch (Throwable e) {
            Log.d(TAG, "Didn't find class CrashReport");
        }
    }

    /**
     * Skipped silently until init has succeeded.
     */
    public static void postException(Throwable e) {
        if (!initialized) {
            return;
        }
        try {
            Class<?> crashReportClazz = Class.forName("com.tencent.bugly.crashreport.CrashReport");
            Method postCatchedExceptionMethod = crashReportClazz.getDeclaredMethod("postCatchedException", Throwable.class);
            postCatchedExceptionMethod.invoke(null, e);
        } catch (Throwable e1) {
            Log.d(TAG, "postException", e1);
        }
    }

    /**
     * Ignored before init succeeds or when the ID is empty.
     */
    public static void setDeviceId(Context context, String deviceId) {
        if (initialized && !TextUtils.isEmpty(deviceId)){
            try {
                Class<?> crashReportClazz = Class.forName("com.tencent.bugly.crashreport.CrashReport");
                Method setDeviceIdMethod = crashReportClazz
                    .getDeclaredMethod("setDeviceId",Context.class, String.class);
                setDeviceIdMethod.invoke(null, context, deviceId);
            } catch (Throwable e) {
                Log.d(TAG, "setDeviceId", e);
            }
        }
    }

    /**
     * Ignored before init succeeds or when the ID is empty.
     */
    public static void setUserId(String userId) {
        if (initialized && !TextUtils.isEmpty(userId)){
            try {
                Class<?> crashReportClazz = Class.forName("com.tencent.bugly.crashreport.CrashReport");
                Method setUserIdMethod = crashReportClazz
                        .getDeclaredMethod("setUserId",String.class);
                setUserIdMethod.invoke(null, userId);
            } catch (Throwable e) {
                Log.d(TAG, "setDeviceModel", e);
            }
        }
    }
}
