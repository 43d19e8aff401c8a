/*
 * Holds no state: both methods return at once, so calling them in any order, or more than once,
 * does nothing.
 */
package com.valvivio.video.live.st.beauty;

/**
 * The SenseTime effect engine's handle: its GL objects are freed on the GL thread, the rest on
 * release. Shortest form: nothing creates the StBeautyController that holds it.
 */
public class BeautyEffectEngine {
    public void release() {
    }

    public void destroyGl() {
    }
}
