/*
 * QR creation turns ZXing's bit matrix into an ARGB pixel array. Merging draws onto a mutable
 * copy, so neither input bitmap is changed.
 */
package com.valvivio.video.utils.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** QR codes and drawing one picture onto another. */
public class ImageUtils {

    /** A black-on-white QR code of the text, width x height; null if the text cannot be encoded. */
    public static Bitmap createQrCode(String text, int width, int height) {
        try {
            // An empty text or a bad size makes ZXing throw IllegalArgumentException, which is
            // caught along with WriterException below.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The array is row-major: with width 200, the module at x=3, y=2 lands at
                    // index 403.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /** A copy of the background with the foreground drawn into the rectangle. */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap foreground, Rect where) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        // A null source rectangle takes the whole foreground, scaled to fill where.
        new Canvas(result).drawBitmap(foreground, null, where, null);
        return result;
    }
}
