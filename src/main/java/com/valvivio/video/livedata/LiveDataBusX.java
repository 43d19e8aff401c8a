/*
 * An eager singleton that keeps one MutableLiveData per key for the life of the process.
 */
package com.valvivio.video.livedata;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/** A message bus of named LiveData channels: observers of a key get what is set under it. */
public class LiveDataBusX {
    private static final LiveDataBusX INSTANCE = new LiveDataBusX();
    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static LiveDataBusX get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(key, channel);
        }
        // The type is never checked: asking for a key under another class returns the same
        // channel, and a mismatch only shows where a value is read.
        return (MutableLiveData<T>) (MutableLiveData<?>) channel;
    }
}
