/*
 * Keeps one process-wide manager bound to the application context and turns a plugin APK path into
 * a DLPluginPackage. That package's DexClassLoader loads the plugin's classes and delegates to the
 * host's class loader first. A file is loaded only after the package manager can parse it as an
 * APK.
 */
package com.ralvilia.dynamicload.internal;

import android.content.Context;

import com.ralvilia.dynamicload.utils.DLUtils;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * 插件APK的加载：为插件建一个以宿主ClassLoader为父的DexClassLoader
 */
public class DLPluginManager {
    private static DLPluginManager instance;
    private final Context context;

    private DLPluginManager(Context context) {
        // Holding the application context keeps an activity passed by the caller from being
        // retained by the singleton.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first calls cannot build two instances; the context passed on later
     * calls is ignored.
     */
    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager(context);
        }
        return instance;
    }

    /**
     * 文件不是可解析的APK时返回null
     */
    public DLPluginPackage loadApk(String apkPath) {
        if (DLUtils.getPackageInfo(context, apkPath) == null) {
            return null;
        }
        // Optimized dex goes into the app-private "dex" directory; the null library path adds no
        // native library search path for the plugin.
        File dexOutputDir = context.getDir("dex", Context.MODE_PRIVATE);
        DexClassLoader loader = new DexClassLoader(apkPath, dexOutputDir.getAbsolutePath(), null, context.getClassLoader());
        return new DLPluginPackage(loader);
    }
}
