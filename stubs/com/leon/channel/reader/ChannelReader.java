package com.leon.channel.reader;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Stand-in for VasDolly's channel reader (an ad-attribution packer's library no registry serves):
 * the v1 form is the ZIP archive comment; the stand-in knows no v2 (signing-block) form.
 */
public class ChannelReader {

    public static String getChannelByV2(File apkFile) {
        return null;
    }

    public static String getChannelByV1(File apkFile) {
        try (ZipFile zip = new ZipFile(apkFile)) {
            return zip.getComment();
        } catch (Exception e) {
            return null;
        }
    }
}
