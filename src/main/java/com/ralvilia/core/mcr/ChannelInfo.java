/*
 * Immutable holder that pairs the numeric channel id with the other key/value pairs read from the
 * same channel JSON; the map is kept as given, not copied.
 */
package com.ralvilia.core.mcr;

import java.util.Map;

/**
 * 渠道信息对象
 */
public class ChannelInfo {
    private final long channelId;
    private final Map<String, Object> extraInfo;

    public ChannelInfo(final long channelId, final Map<String, Object> extraInfo) {
        this.channelId = channelId;
        this.extraInfo = extraInfo;
    }

    public long getChannelId() {
        return channelId;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        return "Channel{" +
                ", channelId='" + channelId + '\'' +
                ", extraInfo=" + extraInfo +
                '}';
    }
}
