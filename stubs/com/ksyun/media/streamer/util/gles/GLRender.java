// Stand-in for the KSY streamer's GL renderer (com.ksyun.media.streamer.util.gles.GLRender; no GL
// thread is run here): the shared render object and its screenshot callback type.
package com.ksyun.media.streamer.util.gles;

import android.graphics.Bitmap;

public class GLRender {
    public interface ScreenShotListener {
        void onBitmapAvailable(Bitmap bitmap);
    }
}
