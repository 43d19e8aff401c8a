// Stand-in for the ByteDance effect SDK's renderer (com.bytedance.labcv.effectsdk.RenderManager;
// native effects, not rebuilt). init succeeds; the filter, sticker, intensity and composer settings
// are answered for (a filter or sticker file that does not exist is refused, as the real one refuses
// it) but nothing applies them: processTexture draws nothing, so frames pass through unchanged.
// Everything but init fails before init or after release.
package com.bytedance.labcv.effectsdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class RenderManager {
    private boolean inited;

    public int init(Context context, String modelDir, String licensePath) {
        inited = true;
        return BytedEffectConstants.BEF_RESULT_SUC;
    }

    public boolean isInited() {
        return inited;
    }

    public void setPipeline(boolean pipeline) {
    }

    public boolean processTexture(int srcTextureId, int dstTextureId, int width, int height,
            BytedEffectConstants.Rotation rotation, long timestamp) {
        return inited;
    }

    public boolean setFilter(String path) {
        return usable(path);
    }

    public boolean setSticker(String path) {
        return usable(path);
    }

    public boolean updateIntensity(int type, float intensity) {
        return inited;
    }

    public int setComposerNodes(String[] nodes) {
        return inited ? BytedEffectConstants.BEF_RESULT_SUC : BytedEffectConstants.BEF_RESULT_FAIL;
    }

    public int updateComposerNodes(String path, String key, float value) {
        return inited ? BytedEffectConstants.BEF_RESULT_SUC : BytedEffectConstants.BEF_RESULT_FAIL;
    }

    public void release() {
        inited = false;
    }

    /** An empty path clears the effect; any other must name an existing file or folder. */
    private boolean usable(String path) {
        return inited && (TextUtils.isEmpty(path) || new File(path).exists());
    }
}
