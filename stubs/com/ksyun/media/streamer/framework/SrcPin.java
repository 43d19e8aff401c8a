// Stand-in for the KSY streamer's output pin (com.ksyun.media.streamer.framework.SrcPin): hands
// formats and frames on to the sink pins connected to it.
package com.ksyun.media.streamer.framework;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SrcPin<T extends AVFrameBase> {
    private final List<SinkPin<T>> sinks = new CopyOnWriteArrayList<>();

    public void connect(SinkPin<T> sink) {
        sinks.add(sink);
    }

    public void onFormatChanged(Object format) {
        for (SinkPin<T> sink : sinks) {
            sink.onFormatChanged(format);
        }
    }

    public void onFrameAvailable(T frame) {
        for (SinkPin<T> sink : sinks) {
            sink.onFrameAvailable(frame);
        }
    }

    public void disconnect(boolean recursive) {
        for (SinkPin<T> sink : sinks) {
            sink.onDisconnect(recursive);
        }
        sinks.clear();
    }
}
