// Stand-in for ExoPlayer 1.x's track format (com.google.android.exoplayer.MediaFormat): a track's
// MIME type and duration (UNKNOWN_TIME when not known).
package com.google.android.exoplayer;

public class MediaFormat {
    public final String mimeType;
    public final long durationUs;

    public MediaFormat(String mimeType, long durationUs) {
        this.mimeType = mimeType;
        this.durationUs = durationUs;
    }
}
