/*
 * Parses an APK file on disk without installing it; flags 0 ask the package manager for basic
 * package information only.
 */
package com.ralvilia.dynamicload.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class DLUtils {

    /**
     * APK文件的包信息，不能解析时为null
     */
    public static PackageInfo getPackageInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }
}
