package com.u2020.sdk.env.core.log;

import android.util.Log;

public final class LogUtil2 {
    private static final String TAG = "Tattoo";

    private LogUtil2() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
