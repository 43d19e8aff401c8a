// Stand-in for the KSY streamer's filter chain (com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt):
// each added filter's input is joined to the output of the stage before it. Camera frames would
// enter through the first pin; there is no camera here.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SrcPin;

public class ImgTexFilterMgt {
    private SrcPin<ImgTexFrame> last = new SrcPin<>();

    public void addFilter(ImgFilterBase filter) {
        last.connect(filter.getSinkPin(0));
        last = filter.getSrcPin();
    }
}
