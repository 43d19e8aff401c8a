package com.valvivio.video.utils;

/**
 * Names of the files the app writes.
 */
public class PathConfig {

    /** A new image file name made from the time. */
    public static String getImageFileName() {
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }
}
