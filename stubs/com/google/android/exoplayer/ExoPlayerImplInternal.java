// Stand-in for ExoPlayer 1.x's playback thread (com.google.android.exoplayer.ExoPlayerImplInternal;
// its renderers and decoders are not rebuilt). On its own looper it keeps the player's state and
// reports to the event handler what the real one does: 1 prepared (the renderers' track formats,
// state ready), 2 a state change, 3 a play-when-ready acknowledged, 4 an error from a component.
// Nothing is loaded or decoded: the position runs with the clock while playing, up to the longest
// track's duration, where the state becomes ended.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import java.util.concurrent.CountDownLatch;

final class ExoPlayerImplInternal {
    private static final int MSG_PREPARED = 1;
    private static final int MSG_STATE_CHANGED = 2;
    private static final int MSG_SET_PLAY_WHEN_READY_ACK = 3;
    private static final int MSG_ERROR = 4;

    private final Handler eventHandler;
    private final HandlerThread thread;
    private final Handler handler;
    private final Runnable end = this::end;
    private volatile int state = ExoPlayer.STATE_IDLE;
    private volatile boolean playWhenReady;
    private volatile long durationMs = ExoPlayer.UNKNOWN_TIME;
    private volatile long positionMs;
    private volatile long playingSince = -1;

    /**
     * selectedTrackIndices, minBufferMs and minRebufferMs are ignored here; in ExoPlayer 1.x they
     * pick the starting tracks and set how much media must be buffered before playback starts or
     * resumes.
     */
    ExoPlayerImplInternal(Handler eventHandler, boolean playWhenReady, int[] selectedTrackIndices,
            int minBufferMs, int minRebufferMs) {
        this.eventHandler = eventHandler;
        this.playWhenReady = playWhenReady;
        thread = new HandlerThread("ExoPlayerImplInternal:Handler", Process.THREAD_PRIORITY_AUDIO);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    Looper getPlaybackLooper() {
        return thread.getLooper();
    }

    void prepare(final TrackRenderer... renderers) {
        handler.post(() -> {
            halt();
            positionMs = 0;
            setState(ExoPlayer.STATE_PREPARING);
            MediaFormat[][] formats = new MediaFormat[renderers.length][];
            long longestUs = ExoPlayer.UNKNOWN_TIME;
            for (int i = 0; i < renderers.length; i++) {
                formats[i] = new MediaFormat[renderers[i].getTrackCount()];
                for (int t = 0; t < formats[i].length; t++) {
                    formats[i][t] = renderers[i].getFormat(t);
                    longestUs = Math.max(longestUs, formats[i][t].durationUs);
                }
            }
            durationMs = longestUs == ExoPlayer.UNKNOWN_TIME ? ExoPlayer.UNKNOWN_TIME : longestUs / 1000;
            // Ready comes at once and buffering is never entered; ExoPlayer 1.x enters buffering
            // whenever its renderers are not yet ready.
            state = ExoPlayer.STATE_READY;
            eventHandler.obtainMessage(MSG_PREPARED, state, 0, formats).sendToTarget();
            run();
        });
    }

    void setRendererSelectedTrack(int rendererIndex, int trackIndex) {
        // No renderer decodes, so the track chosen changes nothing here.
    }

    void setPlayWhenReady(final boolean playWhenReady) {
        handler.post(() -> {
            this.playWhenReady = playWhenReady;
            run();
            eventHandler.sendEmptyMessage(MSG_SET_PLAY_WHEN_READY_ACK);
        });
    }

    void seekTo(final long positionMs) {
        handler.post(() -> {
            halt();
            this.positionMs = durationMs == ExoPlayer.UNKNOWN_TIME ? positionMs : Math.min(positionMs, durationMs);
            if (state == ExoPlayer.STATE_ENDED) {
                setState(ExoPlayer.STATE_READY);
            }
            run();
        });
    }

    void stop() {
        handler.post(() -> {
            halt();
            setState(ExoPlayer.STATE_IDLE);
        });
    }

    void release() {
        stop();
        thread.quitSafely();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void sendMessage(final ExoPlayer.ExoPlayerComponent target, final int messageType, final Object message) {
        handler.post(() -> deliver(target, messageType, message));
    }

    void blockingSendMessage(final ExoPlayer.ExoPlayerComponent target, final int messageType, final Object message) {
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(() -> {
            deliver(target, messageType, message);
            done.countDown();
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    long getDuration() {
        return durationMs;
    }

    long getCurrentPosition() {
        long since = playingSince;
        long position = since < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - since;
        return durationMs == ExoPlayer.UNKNOWN_TIME ? position : Math.min(position, durationMs);
    }

    /** Nothing is loaded ahead of the position. */
    long getBufferedPosition() {
        return state == ExoPlayer.STATE_IDLE ? ExoPlayer.UNKNOWN_TIME : getCurrentPosition();
    }

    private void deliver(ExoPlayer.ExoPlayerComponent target, int messageType, Object message) {
        try {
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            halt();
            setState(ExoPlayer.STATE_IDLE);
            eventHandler.obtainMessage(MSG_ERROR, e).sendToTarget();
        }
    }

    /** Starts the clock when ready and asked to play, or stops it otherwise. */
    private void run() {
        if (state == ExoPlayer.STATE_READY && playWhenReady) {
            if (playingSince < 0) {
                playingSince = SystemClock.elapsedRealtime();
                if (durationMs != ExoPlayer.UNKNOWN_TIME) {
                    handler.postDelayed(end, Math.max(0, durationMs - positionMs));
                }
            }
        } else {
            halt();
        }
    }

    private void halt() {
        positionMs = getCurrentPosition();
        playingSince = -1;
        handler.removeCallbacks(end);
    }

    private void end() {
        halt();
        setState(ExoPlayer.STATE_ENDED);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            eventHandler.obtainMessage(MSG_STATE_CHANGED, newState, 0).sendToTarget();
        }
    }
}
