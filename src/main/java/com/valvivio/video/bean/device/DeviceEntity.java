package com.valvivio.video.bean.device;

/** The device's online state. */
public class DeviceEntity {
}
