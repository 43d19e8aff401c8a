// Stand-in for the KSY streamer's device capabilities (com.ksyun.media.streamer.util.device.DeviceInfo).
package com.ksyun.media.streamer.util.device;

public class DeviceInfo {
    /** 1 when the device has an H.264 hardware encoder, else 0. */
    public int encode_h264;
}
