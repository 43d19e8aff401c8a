/*
 * Player front end that forwards commands to an ExoPlayerImplInternal and keeps its own copies of
 * play-when-ready, playback state, track formats and selected tracks, so getters read those copies
 * directly. The internal player reports back through eventHandler, whose messages go to
 * handleInternalMessage; that method updates the copies and notifies every registered listener.
 * Nothing is played until prepare is called with renderers.
 */
package com.google.android.exoplayer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * An {@link ExoPlayer} implementation.
 */
final class ExoPlayerImpl implements ExoPlayer {

  private final Handler eventHandler;
  private final ExoPlayerImplInternal internalPlayer;

  private final CopyOnWriteArraySet<Listener> listeners;
  private final MediaFormat[][] trackFormats;
  private final int[] selectedTracks;

  /**
   * Counts play-when-ready changes not yet acknowledged: two quick toggles raise it to 2, the
   * first acknowledgement drops it to 1 with no callback, and the second drops it to 0 and fires
   * onPlayWhenReadyCommitted.
   */
  private int pendingAcks;
  private boolean playWhenReady;
  private int playbackState;

  @SuppressLint("HandlerLeak")
  public ExoPlayerImpl(int rendererCount, int minBufferMs, int minRebufferMs) {
    Log.i("ExoPlayerImpl", "Init 1.5.11");
    playWhenReady = false;
    playbackState = 1;
    listeners = new CopyOnWriteArraySet<Listener>();
    trackFormats = new MediaFormat[rendererCount][];
    selectedTracks = new int[rendererCount];
    // A Handler built without a Looper binds to the constructing thread's Looper, so listener
    // callbacks from handleInternalMessage run on that thread, and construction fails on a thread
    // that has no Looper.
    eventHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        ExoPlayerImpl.this.handleInternalMessage(msg);
      }
    };
    internalPlayer = new ExoPlayerImplInternal(eventHandler, playWhenReady, selectedTracks,
        minBufferMs, minRebufferMs);
  }

  @Override
  public Looper getPlaybackLooper() {
    return internalPlayer.getPlaybackLooper();
  }

  @Override
  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  @Override
  public int getPlaybackState() {
    return playbackState;
  }

  @Override
  public void prepare(TrackRenderer... renderers) {
    // Clears formats left from an earlier prepare; they are filled again only when a message with
    // what 1 arrives.
    Arrays.fill(trackFormats, null);
    internalPlayer.prepare(renderers);
  }

  @Override
  public void setSelectedTrack(int rendererIndex, int trackIndex) {
    // Selecting the index already held does nothing, so the internal player is told only about
    // real changes.
    if (selectedTracks[rendererIndex] != trackIndex) {
      selectedTracks[rendererIndex] = trackIndex;
      internalPlayer.setRendererSelectedTrack(rendererIndex, trackIndex);
    }
  }

  @Override
  public int getSelectedTrack(int rendererIndex) {
    return selectedTracks[rendererIndex];
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady != playWhenReady) {
      this.playWhenReady = playWhenReady;
      // Incremented before forwarding so the count is already raised when the matching
      // acknowledgement is handled.
      pendingAcks++;
      internalPlayer.setPlayWhenReady(playWhenReady);
      // Listeners hear the new flag at once with the cached state, before the internal player has
      // acted on it.
      for (Listener listener : listeners) {
        listener.onPlayerStateChanged(playWhenReady, playbackState);
      }
    }
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override
  public void seekTo(long positionMs) {
    internalPlayer.seekTo(positionMs);
  }

  @Override
  public void stop() {
    internalPlayer.stop();
  }

  @Override
  public void release() {
    internalPlayer.release();
    // Drops queued internal messages so no listener callbacks arrive after release.
    eventHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
    internalPlayer.sendMessage(target, messageType, message);
  }

  @Override
  public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
    internalPlayer.blockingSendMessage(target, messageType, message);
  }

  @Override
  public long getDuration() {
    return internalPlayer.getDuration();
  }

  @Override
  public long getCurrentPosition() {
    return internalPlayer.getCurrentPosition();
  }

  public long getBufferedPosition() {
    return internalPlayer.getBufferedPosition();
  }

  @Override
  public int getBufferedPercentage() {
    long bufferedPosition = getBufferedPosition();
    long duration = getDuration();
    // Returns 0 when either value is -1, and 100 for a zero duration, which also avoids dividing
    // by zero; a buffered position of 30000 with a duration of 120000 gives 25.
    return (bufferedPosition == -1 || duration == -1) ? 0
        : (duration == 0) ? 100 : (int) (bufferedPosition * 100 / duration);
  }

  /* package */ void handleInternalMessage(Message msg) {
    switch (msg.what) {
      case 1:
        // msg.obj must be an array of at least trackFormats.length entries whose element type fits
        // MediaFormat[], or arraycopy throws.
        System.arraycopy(msg.obj, 0, trackFormats, 0, trackFormats.length);
        playbackState = msg.arg1;
        for (Listener listener : listeners) {
          listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        break;
      case 2:
        playbackState = msg.arg1;
        for (Listener listener : listeners) {
          listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        break;
      case 3:
        // Only an acknowledgement that brings the count back to zero notifies listeners; earlier
        // ones are absorbed.
        pendingAcks--;
        if (pendingAcks == 0) {
          for (Listener listener : listeners) {
            listener.onPlayWhenReadyCommitted();
          }
        }
        break;
      case 4:
        // Errors are passed to listeners without changing playbackState; any other what value is
        // ignored.
        ExoPlaybackException exception = (ExoPlaybackException) msg.obj;
        for (Listener listener : listeners) {
          listener.onPlayerError(exception);
        }
        break;
    }
  }

}
