/*
 * Checks a downloaded APK against an expected MD5 and, only when they match, opens the platform
 * package installer on the file through a FileProvider content URI.
 */
package com.ralvilia.core.utils.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ralvilia.core.plugin_update.PluginFileUtils;
import com.ralvilia.core.utils.LogUtil;

import java.io.File;

/**
 * 校验MD5后调起系统安装
 */
public class InstallUtils {

    public static void install(String md5, String filePath, Context context) {
        File file = new File(filePath);
        // The comparison ignores case, so an expected hash in upper case still matches.
        if (!PluginFileUtils.computeMd5(file).equalsIgnoreCase(md5)) {
            LogUtil.e("install md5 mismatch: " + filePath);
            return;
        }
        // The authority is the package name plus ".fileprovider" and must match a provider
        // declared in the manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
