/*
 * Passes every frame through unchanged: the sink pin forwards format changes, frames and
 * disconnects straight to the source pin. setEnabled and setFilter only store the flag, the md5
 * and the strength. The filter reports a single sink, and any index returns that same pin.
 */
package com.valvivio.video.live.st.beauty;

import android.content.Context;

import com.ksyun.media.streamer.capture.ImgTexSrcPin;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * The KSY filter stage of the SenseTime beauty: keeps the chosen filter (by md5) and strength and
 * hands frames on. Shortest form: nothing creates the StBeautyController that makes it.
 */
public class StBeautyFilter extends ImgFilterBase {
    private final ImgTexSrcPin srcPin;
    private final SinkPin<ImgTexFrame> sinkPin = new SinkPin<ImgTexFrame>() {
        @Override
        public void onFormatChanged(Object format) {
            srcPin.onFormatChanged(format);
        }

        @Override
        public void onFrameAvailable(ImgTexFrame frame) {
            srcPin.onFrameAvailable(frame);
        }

        @Override
        public void onDisconnect(boolean recursive) {
            // The recursive flag that arrives with a disconnect is passed on as it came.
            srcPin.disconnect(recursive);
        }
    };
    private boolean enabled;
    private String filterMd5;
    private float strength;

    public StBeautyFilter(Context context, GLRender glRender) {
        srcPin = new ImgTexSrcPin(glRender);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFilter(String md5, float strength) {
        this.filterMd5 = md5;
        this.strength = strength;
    }

    @Override
    public int getSinkPinNum() {
        return 1;
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int index) {
        // The index is ignored: 0 and any other value return the same pin.
        return sinkPin;
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return srcPin;
    }

    @Override
    public void release() {
        // The output is disconnected with the recursive flag off, unlike the forwarded disconnect
        // above.
        srcPin.disconnect(false);
    }
}
