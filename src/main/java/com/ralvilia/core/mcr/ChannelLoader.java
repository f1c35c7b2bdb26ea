/*
 * Finds the installed APK through the application's sourceDir and reads its channel information.
 * It tries the signing-block source before the trailing-comment source and keeps the result in a
 * static cache. A separate deprecated helper returns the text of the first APK entry whose name
 * starts with a given prefix. Errors in either path are swallowed and reported as null.
 */
package com.ralvilia.core.mcr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道信息的读取
 */
public class ChannelLoader {
    private static String LOG_TAG = "MCReader";

    /**
     * Shared by all callers in the process, and it only becomes non-null once a read succeeds, so
     * a failed or empty read is retried on the next call.
     */
    private static ChannelInfo cachedChannel = null;

    /**
     * 获取渠道信息
     *
     * @param ctx 上下文
     * @return 渠道信息
     */
    public static ChannelInfo getChannelInfo(Context ctx) {
        if (cachedChannel == null) {
            try {
                final String apkPath = getSourceDir(ctx.getApplicationContext());
                if (apkPath == null) {
                    Log.i(LOG_TAG, "SourceDir is null");
                    return null;
                }
                final File apkFile = new File(apkPath);
                // The signing-block source is tried first. The logged label is v2 when it supplies
                // the result and v1 when the trailing-comment fallback does.
                ChannelInfo info = ApkChannelReader.getChannelInfo(apkFile);
                String scheme = "v2";
                if (info == null) {
                    info = ApkChannelReader.getChannelInfoFromZip(apkFile);
                    scheme = "v1";
                }
                cachedChannel = info;
                if (info != null) {
                    Log.i(LOG_TAG, scheme);
                }
            } catch (Exception ex) {
            }
        }
        // After any exception this returns null, since the read only runs while the cache is
        // empty.
        return cachedChannel;
    }

    /**
     * 获取文件在APK中的文本
     *
     * @param ctx            上下文
     * @param configFilePath 条目名称前缀
     * @return 第一个匹配条目的文本，没有则为{@code null}
     */
    @Deprecated
    public static String readZipEntryText(final Context ctx, final String configFilePath) {
        ZipFile zipFile = null;
        StringBuilder sb = null;
        String r = null;
        try {
            final String apkFilePath = getSourceDir(ctx.getApplicationContext());
            zipFile = new ZipFile(apkFilePath);
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            ZipEntry foundEntry = null;
            while (entries.hasMoreElements()) {
                final ZipEntry entry = entries.nextElement();
                final String entryName = entry.getName();
                // Entries are scanned in ZIP directory order, and the first whose name starts with
                // the prefix is used even if a later entry matches exactly.
                if (!entryName.startsWith(configFilePath)) {
                    continue;
                }
                foundEntry = entry;
                break;
            }
            if (foundEntry != null) {
                final long size = foundEntry.getSize();
                // ZipEntry reports -1 when the size is unknown, so such entries are skipped along
                // with empty ones. Lines are joined without separators.
                if (size > 0) {
                    final BufferedReader br = new BufferedReader(new InputStreamReader(
                            zipFile.getInputStream(foundEntry)));
                    String line;
                    while ((line = br.readLine()) != null) {
                        if (sb == null) {
                            sb = new StringBuilder();
                        }
                        sb.append(line);
                    }
                }
            }
        } catch (final Exception e) {
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (final IOException e) {
                }
            }
        }
        if (sb != null) {
            r = sb.toString();
        }
        return r;
    }

    private static String getSourceDir(Context ctx) {
        final ApplicationInfo ai = ctx.getApplicationInfo();
        if (ai == null)
            return null;
        return ai.sourceDir;
    }
}
