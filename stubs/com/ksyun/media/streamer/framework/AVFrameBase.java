// Stand-in for the KSY streamer's frame base (com.ksyun.media.streamer.framework; native SDK that
// no registry serves): the presentation time every frame carries.
package com.ksyun.media.streamer.framework;

public abstract class AVFrameBase {
    public long pts;
}
