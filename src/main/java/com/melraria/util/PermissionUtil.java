package com.melraria.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Requests one runtime permission at a time. checkPermission answers at once if the permission is
 * already granted; otherwise it stores the listener and asks the system. The host activity must
 * pass its onRequestPermissionsResult to this class so that the stored listener gets exactly one
 * answer.
 */
public class PermissionUtil {

    private static final int REQUESTCODE = 1;
    /**
     * Holds only one pending listener, so a second checkPermission before the first result arrives
     * replaces the first listener, which then never hears back.
     */
    private static PermissionListener mListener;

    public static boolean isHasPermission(Activity activity, String permission) {
        return true;
    }

    public static void checkPermission(Activity activity, String permission, PermissionListener listener) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            listener.permissionGranted(permission);
            return;
        }
        mListener = listener;
        activity.requestPermissions(new String[]{permission}, REQUESTCODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code, or arriving after the listener has been consumed, are
        // ignored.
        if (requestCode != REQUESTCODE || mListener == null || permissions.length == 0) {
            return;
        }
        PermissionListener listener = mListener;
        // The listener is cleared before it is called, so the callback can start a new request
        // without it being wiped afterwards.
        mListener = null;
        // An empty grantResults array, which happens when the request is interrupted, is reported
        // as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.permissionGranted(permissions[0]);
        } else {
            listener.onDeny(permissions[0]);
        }
    }

    /**
     * True only when the permission is denied and the platform advises against showing a
     * rationale, which is the case both before the first request and after the user chose not to
     * be asked again.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED
                && !activity.shouldShowRequestPermissionRationale(permission);
    }
}
