// Stand-in for the KSY streamer's input pin (com.ksyun.media.streamer.framework.SinkPin): what a
// filter stage is handed by the pin before it.
package com.ksyun.media.streamer.framework;

public abstract class SinkPin<T extends AVFrameBase> {
    public abstract void onFormatChanged(Object format);

    public abstract void onFrameAvailable(T frame);

    public abstract void onDisconnect(boolean recursive);
}
