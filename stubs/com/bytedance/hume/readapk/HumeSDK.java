package com.bytedance.hume.readapk;

import android.content.Context;

import com.leon.channel.reader.ChannelReader;

import java.io.File;

/**
 * Stand-in for ByteDance Hume's channel reader (no registry serves it): reads the channel the
 * packer left as the app APK's ZIP comment.
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        return ChannelReader.getChannelByV1(new File(context.getApplicationInfo().sourceDir));
    }
}
