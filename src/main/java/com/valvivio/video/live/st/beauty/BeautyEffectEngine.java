package com.valvivio.video.live.st.beauty;

/**
 * The SenseTime effect engine's handle: its GL objects are freed on the GL thread, the rest on
 * release. Shortest form until issue 13 (broadcaster beauty on KSY).
 */
public class BeautyEffectEngine {
    public void release() {
    }

    public void destroyGl() {
    }
}
