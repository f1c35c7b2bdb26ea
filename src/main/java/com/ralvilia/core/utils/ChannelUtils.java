/*
 * Resolves the app's distribution channel as a string by trying several sources in a fixed order.
 * getChannelName checks which SDKTools.getMetaData keys are set and asks HumeSDK, ChannelReader or
 * TurboHelper accordingly, then ChannelLoader, and finally scans the installed APK's META-INF
 * entries. A source is used only when it returns a non-empty value. The final APK scan never
 * returns null and uses "-10000" and "10000" as sentinel results.
 */
package com.ralvilia.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.leon.channel.reader.ChannelReader;
import com.ralvilia.core.mcr.ChannelInfo;
import com.ralvilia.core.mcr.ChannelLoader;

import java.io.File;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    /**
     * Returns null when the application info is null or when reading it throws.
     */
    public static String getApkPath(Context context) {
        String sourceDir;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            sourceDir = applicationInfo.sourceDir;
            return sourceDir;
        } catch (Throwable e) {
            e.printStackTrace();
            sourceDir = null;
        }
        return sourceDir;
    }

    /**
     * Falls back to getChannelByV1 only when getChannelByV2 yields null; an empty string from V2
     * is returned as it is.
     */
    public static String readChannelFromFile(File apkFile) {
        String channel = ChannelReader.getChannelByV2(apkFile);
        if (channel == null) {
            return ChannelReader.getChannelByV1(apkFile);
        }
        return channel;
    }

    /**
     * Keeps everything after the first '_', so "META-INF/u8channel_123" gives "123". A digit-only
     * tail is returned and any other tail gives "-10000". An empty name, or one that split leaves
     * in one piece (no '_', or only trailing ones), gives "".
     */
    private static String parseChannel(String entryName) {
        String channel = "";
        if (!TextUtils.isEmpty(entryName)) {
            String[] split = entryName.split("_");
            if (split != null && split.length >= 2) {
                channel = entryName.substring(split[0].length() + 1);
                if (isNumeric(channel)) {
                    return channel;
                }
                return "-10000";
            }
        }
        return channel;
    }

    /**
     * The first source whose key is set and which yields a non-empty channel wins; a set key with
     * an empty result moves on to the next source.
     */
    public static String getChannelName(Context context) {
        String juliangAppId = SDKTools.getMetaData(context, ConfigKeys.JULIANG_APP_ID_KEY);
        String gdtActionId = SDKTools.getMetaData(context, ConfigKeys.GDT_ACTION_ID_KEY);
        String kuaishouAppName = SDKTools.getMetaData(context, ConfigKeys.KUAISHOU_APP_NAME_KEY);
        if (!TextUtils.isEmpty(juliangAppId)) {
            String humeChannel = getHumeChannel(context);
            if (!TextUtils.isEmpty(humeChannel)) {
                return humeChannel;
            }
        }
        if (!TextUtils.isEmpty(gdtActionId)) {
            String gdtChannel = getGdtChannel(getApkPath(context));
            if (!TextUtils.isEmpty(gdtChannel)) {
                return gdtChannel;
            }
        }
        if (!TextUtils.isEmpty(kuaishouAppName)) {
            String channel = TurboHelper.getChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        }
        ChannelInfo channelInfo = ChannelLoader.getChannelInfo(context);
        if (channelInfo != null) {
            return "" + channelInfo.getChannelId();
        }
        return getChannelFromApk(context, "u8channel_");
    }

    public static String getGdtChannel(String apkPath) {
        Log.i("gameSDK", "getGDTChannel1");
        if (TextUtils.isEmpty(apkPath)) {
            return "";
        }
        return readChannelFromFile(new File(apkPath));
    }

    public static String getHumeChannel(Context context) {
        return HumeSDK.getChannel(context);
    }

    /**
     * The pattern uses *, so an empty string also counts as numeric.
     */
    public static boolean isNumeric(String value) {
        if (!Pattern.compile("[0-9]*").matcher(value).matches()) {
            return false;
        }
        return true;
    }

    /**
     * Reads two channel marks from entry names. The first is an entry whose text after the first
     * '_' is Base64 that decodes to a name parsed like the other. The second is an entry named
     * META-INF/ + prefix + channel. When several entries match, the last one listed wins. Example:
     * both marks giving "123" returns "123", while "123" against "124" returns "-10000".
     */
    public static String getChannelFromApk(Context context, String prefix) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        // 从 Base64 编码的条目名中解出的渠道号
        String encodedChannel = null;
        // 从带前缀的条目名中解析出的渠道号
        String prefixChannel = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("META-INF/@&#^%")) {
                    String[] split = name.split("_");
                    if (split != null && split.length >= 2) {
                        String encoded = name.substring(split[0].length() + 1);
                        encodedChannel = parseChannel(new String(Base64Codec.decode(encoded)));
                        Log.d("gameSDK channel", encodedChannel);
                    }
                } else if (name.startsWith("META-INF/" + prefix)) {
                    prefixChannel = parseChannel(name);
                    Log.d("gameSDK channel", prefixChannel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 两处渠道号都存在且一致时才采用，否则返回错误码
        if (encodedChannel != null && prefixChannel != null) {
            if (!encodedChannel.equalsIgnoreCase(prefixChannel)) {
                encodedChannel = "-10000";
            }
        } else {
            // Either mark missing, including when the archive could not be opened, yields "10000".
            encodedChannel = "10000";
        }
        Log.e("gameSDK", "channel:" + encodedChannel);
        return encodedChannel;
    }
}
