package com.melraria.util;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtil {

    private static final int REQUESTCODE = 1;
    private static PermissionListener mListener;

    public static boolean isHasPermission(Activity activity, String permission) {
        return true;
    }

    public static void checkPermission(Activity activity, String permission, PermissionListener listener) {
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED
                && !activity.shouldShowRequestPermissionRationale(permission);
    }
}
