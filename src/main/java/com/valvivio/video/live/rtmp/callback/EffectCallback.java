package com.valvivio.video.live.rtmp.callback;

import com.bytedance.c.b;

import java.io.File;

/**
 * Receives beauty, filter, intensity and sticker changes made in the effect panel.
 */
public interface EffectCallback {
    void setComposerNodes(String[] node);

    void applyComposerNode(b composerNode);

    void setFilterFile(File localPath);

    void setIntensity(float intensity);

    void setStickerFile(File filePath);
}
