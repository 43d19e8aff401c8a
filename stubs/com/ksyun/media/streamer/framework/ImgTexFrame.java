// Stand-in for the KSY streamer's texture frame (com.ksyun.media.streamer.framework.ImgTexFrame):
// a GL texture id with its format and transform; the stand-in draws nothing with it.
package com.ksyun.media.streamer.framework;

public class ImgTexFrame extends AVFrameBase {
    public ImgTexFormat format;
    public int textureId;
    public float[] texMatrix;

    public ImgTexFrame(ImgTexFormat format, int textureId, float[] texMatrix, long pts) {
        this.format = format;
        this.textureId = textureId;
        this.texMatrix = texMatrix;
        this.pts = pts;
    }
}
