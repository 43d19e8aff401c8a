package com.valvivio.video.live.rtmp.callback;

import com.bytedance.model.ComposerNode;

import java.io.File;

/**
 * Receives beauty, filter, intensity and sticker changes made in the effect panel.
 */
public interface EffectCallback {
    void setComposerNodes(String[] node);

    void applyComposerNode(ComposerNode composerNode);

    void setFilterFile(File localPath);

    void setIntensity(float intensity);

    void setStickerFile(File filePath);

    /** The panel's beauty switch: off passes frames through unprocessed. */
    void setBeautyEnabled(boolean enabled);
}
