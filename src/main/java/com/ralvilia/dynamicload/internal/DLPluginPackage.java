/*
 * Holds the class loader created for one loaded plugin APK, through which the plugin's classes are
 * found.
 */
package com.ralvilia.dynamicload.internal;

import dalvik.system.DexClassLoader;

/**
 * 已加载的插件
 */
public class DLPluginPackage {
    public final DexClassLoader classLoader;

    public DLPluginPackage(DexClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
