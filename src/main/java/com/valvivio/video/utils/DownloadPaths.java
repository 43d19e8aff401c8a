/*
 * Fixes the update package's path once, when the class loads, as download/update.apk under the
 * app's internal files folder.
 */
package com.valvivio.video.utils;

import com.valvivio.video.app.YZBApplication;

import java.io.File;

/** Where downloads go: the update package under the app's files ("download/", shared by the FileProvider). */
public final class DownloadPaths {
    public static final String APK_PATH =
            new File(YZBApplication.getContext().getFilesDir(), "download/update.apk").getPath();

    private DownloadPaths() {
    }
}
