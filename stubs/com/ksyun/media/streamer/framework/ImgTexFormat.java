// Stand-in for the KSY streamer's texture format (com.ksyun.media.streamer.framework.ImgTexFormat).
package com.ksyun.media.streamer.framework;

public class ImgTexFormat {
    public final int colorFormat;
    public final int width;
    public final int height;

    public ImgTexFormat(int colorFormat, int width, int height) {
        this.colorFormat = colorFormat;
        this.width = width;
        this.height = height;
    }
}
