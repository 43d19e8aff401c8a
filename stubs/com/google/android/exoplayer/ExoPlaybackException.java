// Stand-in for ExoPlayer 1.x's playback error (com.google.android.exoplayer.ExoPlaybackException).
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
