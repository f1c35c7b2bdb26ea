/*
 * Static accessors over the single preferences store named sh_sdk. Each call builds a fresh SPUtil
 * for that name and delegates the read or write to it. Reads pass 0 as the int default and "" as
 * the string default, while boolean reads take the caller's default.
 */
package com.ralvilia.core.utils;

import android.content.Context;

/**
 * SDK的本地配置，全部存在同一个文件里（SPUtil）
 */
public class PreferenceUtil {
    public static final String FILE_NAME = "sh_sdk";

    /**
     * No instance is kept, so every get or put constructs a new SPUtil; nothing is cached here
     * between calls.
     */
    private static SPUtil sp(Context context) {
        return new SPUtil(context, FILE_NAME);
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).putInt(key, value);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).putString(key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).putBoolean(key, value);
    }
}
