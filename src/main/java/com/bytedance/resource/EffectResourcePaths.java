/*
 * Builds absolute paths under getFilesDir()/effect for the renderer's folders; every method goes
 * through root, so that folder is named in one place. Only getFilterFiles touches the disk, and
 * nothing here creates a folder.
 */
package com.bytedance.resource;

import android.content.Context;

import java.io.File;

/**
 * Where the effect renderer's bundled resources are kept, under the app's files folder: the
 * models, the licence, the composer node folders and the colour filter files.
 */
public class EffectResourcePaths {
    private static File root(Context context) {
        return new File(context.getFilesDir(), "effect");
    }

    public static String getModelDir(Context context) {
        return new File(root(context), "model").getAbsolutePath();
    }

    public static String getLicensePath(Context context) {
        return new File(root(context), "license").getAbsolutePath();
    }

    /** Node names are appended to this without a separator, so it ends with one. */
    public static String getComposerDir(Context context) {
        // For example, with a files folder of /data/x/files this returns
        // /data/x/files/effect/composer/, and the node name beauty then gives .../composer/beauty.
        return new File(root(context), "composer").getAbsolutePath() + File.separator;
    }

    /** The filter files, named {@code <name>_<number>...}; none when the folder is missing. */
    public static File[] getFilterFiles(Context context) {
        File[] files = new File(root(context), "filter").listFiles();
        // listFiles returns null when the folder is missing or unreadable; the empty array lets
        // callers loop without a null check.
        return files == null ? new File[0] : files;
    }
}
