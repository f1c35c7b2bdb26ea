/*
 * Sends SDK messages to the Android log, with a method for each of five levels, all under one
 * fixed tag.
 */
package com.belnotec.yegameSdk.log;

import android.util.Log;

/**
 * SDK log under one tag, one method per level.
 */
public class Logger {
    private static final String TAG = "gameSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * log writes at verbose level, which is below debug.
     */
    public static void log(String msg) {
        Log.v(TAG, msg);
    }
}
