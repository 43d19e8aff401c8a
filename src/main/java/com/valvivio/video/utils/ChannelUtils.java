package com.valvivio.video.utils;

/** The build's place among the app's channels. */
public class ChannelUtils {

    /** Whether this build is a sub-channel: any channel whose code is not the main one ("0"). */
    public static boolean isSubChannel() {
        return !"0".equals(BuildChannel.getChannelCode());
    }
}
