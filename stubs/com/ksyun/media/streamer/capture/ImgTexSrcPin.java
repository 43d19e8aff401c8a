// Stand-in for the KSY streamer's texture output pin (com.ksyun.media.streamer.capture.ImgTexSrcPin).
package com.ksyun.media.streamer.capture;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexSrcPin extends SrcPin<ImgTexFrame> {
    public ImgTexSrcPin(GLRender glRender) {
    }
}
