/*
 * Queues a pixel read onto the view's GL thread, builds a bitmap from it, flips it upright and
 * posts the result to the main thread's Looper; the view size is taken on the calling thread when
 * capture is called.
 */
package com.valvivio.video.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

/** Reads the picture a GL preview shows, on its GL thread, and hands it back on the main thread. */
public class GlSurfaceCapture {

    public interface Callback {
        void onCaptured(Bitmap bitmap);
    }

    public static void capture(GLSurfaceView view, Callback callback) {
        int width = view.getWidth();
        int height = view.getHeight();
        Handler main = new Handler(Looper.getMainLooper());
        // glReadPixels reads the context current on its own thread, so the read must run inside
        // queueEvent on the GL thread.
        view.queueEvent(() -> {
            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            // Math.max keeps createBitmap from throwing on a view with zero width or height; the
            // 1x1 bitmap is then left blank.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
            // Rewinding puts the buffer at its start so copyPixelsFromBuffer reads from the first
            // byte.
            buffer.rewind();
            if (width > 0 && height > 0) {
                bitmap.copyPixelsFromBuffer(buffer);
            }
            Matrix flip = new Matrix();
            // GL returns rows from the bottom up, so a vertical flip is needed to make the picture
            // upright.
            flip.preScale(1f, -1f);
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flip, false);
            main.post(() -> callback.onCaptured(upright));
        });
    }
}
