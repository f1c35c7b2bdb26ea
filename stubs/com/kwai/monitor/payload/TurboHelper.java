package com.kwai.monitor.payload;

import android.content.Context;

import com.leon.channel.reader.ChannelReader;

import java.io.File;

/**
 * Stand-in for Kuaishou Turbo's channel reader (no registry serves it): reads the channel the
 * packer left as the app APK's ZIP comment.
 */
public class TurboHelper {

    public static String getChannel(Context context) {
        return ChannelReader.getChannelByV1(new File(context.getApplicationInfo().sourceDir));
    }
}
