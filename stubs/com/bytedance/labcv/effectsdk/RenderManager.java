// Stand-in for the ByteDance effect SDK's renderer (com.bytedance.labcv.effectsdk.RenderManager;
// native effects, not rebuilt). The SDK starts only with the vendor's signed licence file at
// licensePath: none is shipped, and this stand-in holds no key to check one, so init answers the
// SDK's licence failure. Every later call fails as it does on a renderer that never started, and
// no effect reaches a frame.
package com.bytedance.labcv.effectsdk;

import android.content.Context;

public class RenderManager {

    public int init(Context context, String modelDir, String licensePath) {
        return BytedEffectConstants.BEF_RESULT_INVALID_LICENSE;
    }

    public boolean isInited() {
        return false;
    }

    public void setPipeline(boolean pipeline) {
    }

    public boolean processTexture(int srcTextureId, int dstTextureId, int width, int height,
            BytedEffectConstants.Rotation rotation, long timestamp) {
        return false;
    }

    public boolean setFilter(String path) {
        return false;
    }

    public boolean setSticker(String path) {
        return false;
    }

    public boolean updateIntensity(int type, float intensity) {
        return false;
    }

    public int setComposerNodes(String[] nodes) {
        return BytedEffectConstants.BEF_RESULT_FAIL;
    }

    public int updateComposerNodes(String path, String key, float value) {
        return BytedEffectConstants.BEF_RESULT_FAIL;
    }

    public void release() {
    }
}
