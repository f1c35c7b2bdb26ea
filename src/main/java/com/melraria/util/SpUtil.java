package com.melraria.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes typed values in one private SharedPreferences file named after the package. The
 * typed getter or setter is chosen from the runtime class of the value or the default value.
 * getSpStr and getSpInt wrap getSp, and cleanAllSP empties the same file.
 */
public class SpUtil {

    public static void setSP(Context context, String key, Object value) {
        // Dispatch goes by simple class name: a null value throws NullPointerException here, and
        // types outside the five cases, such as Double, match no case, so apply commits nothing
        // new.
        String eName = value.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        switch (eName) {
            case "String":
                editor.putString(key, (String) value);
                break;
            case "Integer":
                editor.putInt(key, (int) value);
                break;
            case "Float":
                editor.putFloat(key, (float) value);
                break;
            case "Boolean":
                editor.putBoolean(key, (boolean) value);
                break;
            case "Long":
                editor.putLong(key, (long) value);
        }
        // apply updates the in-memory map at once and writes to disk in the background, so later
        // reads in this process already see the value.
        editor.apply();
    }

    public static Object getSp(Context context, String key, Object defaultValue) {
        // The stored type must match the default's type, e.g. a key saved as Integer 5 but read
        // with default 5L makes getLong throw ClassCastException.
        String eName = defaultValue.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        switch (eName) {
            case "String":
                return sp.getString(key, (String) defaultValue);
            case "Integer":
                return sp.getInt(key, (int) defaultValue);
            case "Float":
                return sp.getFloat(key, (float) defaultValue);
            case "Boolean":
                return sp.getBoolean(key, (boolean) defaultValue);
            case "Long":
                return sp.getLong(key, (long)defaultValue);
        }
        // Reached only for default types outside the five supported cases.
        return null;
    }

    public static String getSpStr(Context context, String key, String defaultValue) {
        Object res = getSp(context, key, defaultValue);
        return res != null ? (String) res : defaultValue;
    }

    public static int getSpInt(Context context, String key, int defaultValue) {
        // The int default is autoboxed to Integer, which routes getSp to getInt.
        Object res = getSp(context, key, defaultValue);
        return res != null ? (int) res : defaultValue;
    }

    public static void cleanAllSP(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clearing removes every key in the package-named file, including keys written by any
        // other code that uses the same file.
        editor.clear();
        editor.apply();
    }

}
