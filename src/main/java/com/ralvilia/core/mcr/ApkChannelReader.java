/*
 * Reads channel data embedded in an APK and turns it into a ChannelInfo. It supports two sources:
 * a string stored in the APK signing block under a fixed id (read through ApkSigningBlockReader),
 * and JSON text placed at the end of the file just before a two-byte length and a trailing marker
 * from ZipFooterUtil. Both paths parse the text as a JSON object into a HashMap. getChannelInfo
 * and getChannelInfoFromZip then pull out the numeric channelId and keep the remaining keys as
 * extra info. The class holds no state and cannot be instantiated.
 */
package com.ralvilia.core.mcr;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApkChannelReader {
    /**
     * 渠道ID的JSON KEY
     */
    public static final String CHANNEL_ID_KEY = "channelId";

    private ApkChannelReader() {

    }

    /**
     * 通过读取APK包内的信息获取渠道信息
     *
     * @param apkFile APK文件
     * @return 渠道信息，获取不到则为{@code null}
     */
    public static ChannelInfo getChannelInfo(final File apkFile) {
        final Map<String, Object> channelMap = readChannelMap(apkFile);
        if (channelMap == null) {
            return null;
        }
        // Throws if the JSON has no channelId key or its value is not a whole number that fits a
        // long. For example, {"channelId":"12","a":1} gives id 12 and extras {a=1}.
        final long channelId = Long.parseLong(channelMap.get(CHANNEL_ID_KEY).toString());
        channelMap.remove(CHANNEL_ID_KEY);
        return new ChannelInfo(channelId, channelMap);
    }

    /**
     * 通过读取APK包内的信息获取渠道信息
     *
     * @param apkFile APK文件
     * @return 渠道Map，获取不到则为{@code null}
     */
    public static Map<String, Object> readChannelMap(final File apkFile) {
        try {
            final String data = readRawChannelData(apkFile);
            if (data == null) {
                return null;
            }
            // Only top-level keys are copied, so nested objects and arrays are stored as their
            // JSON values. Invalid JSON yields null rather than an exception.
            final JSONObject jsonData = new JSONObject(data);
            final Iterator<?> it = jsonData.keys();
            final Map<String, Object> channelMap = new HashMap<String, Object>();
            while (it.hasNext()) {
                final String key = it.next().toString();
                channelMap.put(key, jsonData.get(key));
            }
            return channelMap;
        } catch (final JSONException e) {
            return null;
        }
    }

    /**
     * 通过读取ZIP格式包注册信息来读取ZIP格式的渠道信息
     *
     * @param apkFile ZIP格式的文件
     * @return 渠道Map
     * @throws Exception 抛出异常
     */
    public static Map<String, Object> readChannelMapFromZip(final File apkFile) throws Exception {
        String data;
        try {
            data = readZipChannelComment(apkFile);
            // Only JSONException is turned into null; a missing marker or bad length from
            // readZipChannelComment propagates as an exception.
            if (data == null || data.length() == 0) {
                return null;
            }
            final JSONObject jsonData = new JSONObject(data);
            final Iterator<?> it = jsonData.keys();
            final Map<String, Object> channelMap = new HashMap<String, Object>();
            while (it.hasNext()) {
                final String key = it.next().toString();
                channelMap.put(key, jsonData.get(key));
            }
            return channelMap;
        } catch (final JSONException e) {
            return null;
        }
    }

    /**
     * 读取APK文件中的原始渠道信息
     *
     * @param apkFile APK文件
     * @return JSON文本
     */
    public static String readRawChannelData(final File apkFile) {
        return ApkSigningBlockReader.getBlockString(apkFile, -2121758584);
    }

    /**
     * 获取渠道信息
     *
     * @param archiveFile file
     * @return 渠道信息
     * @throws Exception 找不到标记或渠道信息，或读取失败
     */
    private static String readZipChannelComment(File archiveFile) throws Exception {
        RandomAccessFile randomAccessFile = null;

        try {

            randomAccessFile = new RandomAccessFile(archiveFile, "r");
            long fileLength = randomAccessFile.length();
            byte[] magic = ZipFooterUtil.MAGIC;
            // The layout is read backwards from the end: the marker, then a two-byte length before
            // it, then that many bytes of UTF-8 text before the length. For a 1000-byte file with
            // an m-byte marker, the length sits at 998−m and an n-byte text starts at 998−m−n.
            randomAccessFile.seek(fileLength - magic.length);
            byte[] magicBytes = new byte[magic.length];
            randomAccessFile.readFully(magicBytes);

            if (!ZipFooterUtil.hasMagic(magicBytes)) {
                throw new Exception("zip v1 magic not found");
            }

            randomAccessFile.seek(fileLength - magic.length - 2);
            short channelLength = ZipFooterUtil.readChannelLength(randomAccessFile);

            // Because the length is a short, the text can be at most 32767 bytes, and zero or
            // negative means there is no channel text.
            if (channelLength <= 0) {
                throw new Exception("zip channel info not found");
            }

            randomAccessFile.seek(fileLength - magic.length - 2 - channelLength);
            byte[] channelInfoBytes = new byte[channelLength];
            randomAccessFile.readFully(channelInfoBytes);
            return new String(channelInfoBytes, "UTF-8");
        } finally {
            if (null != randomAccessFile) {
                randomAccessFile.close();
            }
        }
    }

    /**
     * 通过读取ZIP格式包注册信息来读取ZIP格式的渠道信息
     *
     * @param apkFile ZIP格式的文件
     * @return 渠道信息
     * @throws Exception 读取失败
     */
    public static ChannelInfo getChannelInfoFromZip(File apkFile) throws Exception {
        final Map<String, Object> channelMap = readChannelMapFromZip(apkFile);
        if (channelMap == null) {
            return null;
        }
        final long channelId = Long.parseLong(channelMap.get(CHANNEL_ID_KEY).toString());
        channelMap.remove(CHANNEL_ID_KEY);
        return new ChannelInfo(channelId, channelMap);
    }
}
