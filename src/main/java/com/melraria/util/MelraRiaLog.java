/*
 * Wraps android.util.Log, adding the prefix "melraria: " to every tag, logging "msg is empty" in
 * place of a null message, and dropping all output while the static switch set through setOpenLog
 * is false.
 */
package com.melraria.util;

import android.util.Log;

public class MelraRiaLog {

    private static String logTag = "melraria";

    /**
     * On by default, and static, so one setOpenLog call affects every caller in the process.
     */
    private static boolean openLog = true;

    public static void v(String tag, String msg) {
        if (openLog) {
            Log.v(logTag+": "+tag, msg == null ? "msg is empty" : msg);
        }
    }

    public static void d(String tag, String msg) {
        if (openLog) {
            Log.d(logTag+": "+tag, msg == null ? "msg is empty" : msg);
        }
    }

    public static void i(String tag, String msg) {
        if (openLog) {
            Log.i(logTag+": "+tag, msg == null ? "msg is empty" : msg);
        }
    }

    public static void e(String tag, String msg) {
        if (openLog) {
            Log.e(logTag+": "+tag, msg == null ? "msg is empty" : msg);
        }
    }

    public static void w(String tag, String msg) {
        if (openLog) {
            Log.w(logTag+": "+tag, msg == null ? "msg is empty" : msg);
        }
    }

    public static void setOpenLog(boolean openLog) {
        MelraRiaLog.openLog = openLog;
    }
}
