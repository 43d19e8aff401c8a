/*
 * Holds one source bitmap and returns a blurred bitmap of the source's size on each call.
 */
package com.valvivio.video.utils.bitmap;

import android.graphics.Bitmap;

/** Blurs a picture for a background: shrinks it and scales it back with filtering. */
public class BitmapBlurHelper {
    private final Bitmap source;

    public BitmapBlurHelper(Bitmap source) {
        this.source = source;
    }

    /** The picture blurred; a higher level blurs more (level 1 shrinks by 8). */
    public Bitmap getBlurBitmap(int level) {
        // Example: 1080x1920 at level 2 uses factor 16, shrinks to 67x120 and scales back up;
        // levels under 1 act as 1.
        int factor = 8 * Math.max(level, 1);
        int width = Math.max(source.getWidth() / factor, 1);
        int height = Math.max(source.getHeight() / factor, 1);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
