/*
 * Wraps one SharedPreferences file chosen by name, with a single Editor created when the file is
 * bound and reused by every put method. Each put commits straight away, and getters read the
 * preferences directly.
 */
package com.ralvilia.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SPUtil {
    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public SPUtil(Context context, String fileName) {
        this.context = context;
        this.prefs = context.getSharedPreferences(fileName, Context.MODE_APPEND);
        this.editor = this.prefs.edit();
    }

    public Map<String, ?> getAll() {
        return this.prefs.getAll();
    }

    /**
     * defValue is unboxed, so a null default throws NullPointerException; putBoolean unboxes its
     * value the same way.
     */
    public boolean getBoolean(String key, Boolean defValue) {
        return this.prefs.getBoolean(key, defValue.booleanValue());
    }

    /**
     * Rebinds this object to another preferences file by the same steps as the constructor,
     * replacing both prefs and editor; it returns nothing.
     */
    public void getInstance(Context context, String fileName) {
        this.context = context;
        this.prefs = context.getSharedPreferences(fileName, Context.MODE_APPEND);
        this.editor = this.prefs.edit();
    }

    public int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }

    public void putBoolean(String key, Boolean value) {
        this.editor.putBoolean(key, value.booleanValue());
        this.editor.commit();
    }

    public void putInt(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public void putString(String key, String value) {
        // A null key returns without writing or committing.
        if (key == null) {
            return;
        }
        this.editor.putString(key, value);
        this.editor.commit();
    }
}
