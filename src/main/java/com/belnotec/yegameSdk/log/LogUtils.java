package com.belnotec.yegameSdk.log;

import android.util.Log;

/**
 * Logs under the caller's own tag.
 */
public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
