// Stand-in for ExoPlayer 1.x's renderer base (com.google.android.exoplayer.TrackRenderer; no
// renderer is rebuilt): a component that offers tracks, each with its format.
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {
    protected abstract int getTrackCount();

    protected abstract MediaFormat getFormat(int track);

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
