/*
 * Every path hangs off one folder on external storage and is built once, when the class loads.
 * Only the screenshot folder is created on disk here, through made. The share names without ROOT
 * are plain file names.
 */
package com.valvivio.video.utils;

import android.os.Environment;

import java.io.File;

/**
 * Names of the files the app writes.
 */
public class PathConfig {
    /**
     * Static fields initialize in textual order, so ROOT must stay above every field that uses it.
     */
    private static final String ROOT = new File(Environment.getExternalStorageDirectory(), "ccvideo").getPath();
    public static final String WEB_CACHE_DIR = ROOT + "/webcache";
    public static final String PHOTO_DIR = ROOT + "/photo";
    public static final String PICTURE_SAVE_DIR = ROOT + "/pictures";
    /** Frame gift animations: downloaded ones, and the ones the app carries (a folder per gift id). */
    public static final String giftFrameDir = ROOT + "/gift/frames";
    public static final String defaultGiftFrameDir = ROOT + "/gift/default";
    /** Inside the app's files directory. */
    public static final String SHARE_IMAGE_NAME = "share_image.png";
    public static final String SHARE_LOGO_NAME = "share_logo.png";
    public static final String DEFAULT_SHARE_IMAGE = "default_share_image.png";
    public static final String SHARE_USER_LOGO_PATH = ROOT + "/share/user_logo.png";
    public static final String SHARE_APP_LOGO_PATH = ROOT + "/share/app_logo.png";
    public static final String SHARE_POSTER_PATH = ROOT + "/share/poster.png";
    /** Composed share screenshots; the folder is made when this class loads. */
    public static final String screenshotDir = made(ROOT + "/screenshot");

    /**
     * mkdirs also creates missing parents such as ROOT; the path is returned as given so the call
     * fits in a field initializer.
     */
    private static String made(String dir) {
        new File(dir).mkdirs();
        return dir;
    }

    /** A new image file name made from the time. */
    public static String getImageFileName() {
        // Two calls in the same millisecond give the same name.
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }
}
