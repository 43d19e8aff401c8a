// Stand-in for the KSY player view (com.ksyun.media.player.KSYTextureView; a native decoder, not
// rebuilt): a TextureView that keeps the player's states for the URL it was given and reports
// prepared, first frame, buffering around a seek and completion through the listeners, on the
// main thread. Nothing is fetched or decoded. The duration is what MediaMetadataRetriever reads
// for the URL; 0 (unknown, as for a live stream) never completes. A missing local file is an IO error.
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.TextureView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class KSYTextureView extends TextureView implements IMediaPlayer {
    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, STOPPED = 6, COMPLETED = 7, END = 8;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private int state = IDLE;
    private int generation;
    private String url;
    private boolean startWhenPrepared;
    private boolean firstFrameShown;
    private long durationMs;
    private long positionMs;
    private long startedAt;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnInfoListener onInfo;
    private OnSeekCompleteListener onSeekComplete;
    private OnErrorListener onError;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSource(String path) throws IOException {
        cancel();
        url = path;
        durationMs = 0;
        positionMs = 0;
        state = INITIALIZED;
    }

    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            return;
        }
        state = PREPARING;
        firstFrameShown = false;
        final int token = generation;
        final String source = url;
        new Thread(() -> {
            final boolean missing = isMissingFile(source);
            final long duration = missing ? 0 : probeDuration(source);
            main.post(() -> {
                if (token != generation) {
                    return;
                }
                if (missing) {
                    fail(MEDIA_ERROR_IO);
                    return;
                }
                durationMs = duration;
                state = PREPARED;
                if (onPrepared != null) {
                    onPrepared.onPrepared(this);
                }
                if (startWhenPrepared && state == PREPARED) {
                    start();
                }
            });
        }, "ksy-prepare").start();
    }

    @Override
    public void start() {
        if (state == INITIALIZED || state == PREPARING) {
            startWhenPrepared = true;
            return;
        }
        if (state == COMPLETED) {
            positionMs = 0;
        } else if (state != PREPARED && state != PAUSED) {
            return;
        }
        state = STARTED;
        startedAt = SystemClock.uptimeMillis();
        // Completion here is only a timer for the milliseconds left, not the end of decoded media
        // as in the real player. For example, with a duration of 10000 and a pause at 4000, a
        // restart fires completion 6000 ms later. With a duration of 0, no timer is posted.
        if (durationMs > 0) {
            main.postDelayed(completion, Math.max(0, durationMs - positionMs));
        }
        if (!firstFrameShown) {
            firstFrameShown = true;
            info(MEDIA_INFO_VIDEO_RENDERING_START);
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (state == STARTED) {
            positionMs = getCurrentPosition();
            main.removeCallbacks(completion);
            state = PAUSED;
        }
    }

    public void stop() {
        if (state != IDLE && state != END) {
            positionMs = getCurrentPosition();
            cancel();
            state = STOPPED;
        }
    }

    public void reset() {
        cancel();
        url = null;
        durationMs = 0;
        positionMs = 0;
        state = IDLE;
    }

    /** Resets the player as {@link #reset()} does; the view and its listeners stay. */
    public void softReset() {
        reset();
    }

    public void release() {
        cancel();
        state = END;
        onPrepared = null;
        onCompletion = null;
        onInfo = null;
        onSeekComplete = null;
        onError = null;
    }

    public void seekTo(long msec) {
        if (state < PREPARED || state == STOPPED || state == END) {
            return;
        }
        final boolean playing = state == STARTED;
        pause();
        positionMs = durationMs > 0 ? Math.min(Math.max(0, msec), durationMs) : Math.max(0, msec);
        if (state == COMPLETED) {
            state = PAUSED;
        }
        info(MEDIA_INFO_BUFFERING_START);
        final int token = generation;
        main.post(() -> {
            if (token != generation) {
                return;
            }
            if (onSeekComplete != null) {
                onSeekComplete.onSeekComplete(this);
            }
            info(MEDIA_INFO_BUFFERING_END);
            if (playing) {
                start();
            }
        });
    }

    public boolean isPlaying() {
        return state == STARTED;
    }

    public long getCurrentPosition() {
        if (state != STARTED) {
            return positionMs;
        }
        // The position is worked out from the uptime clock, not read from a decoder as in the real
        // player. Starting at 2000 and reading 1500 ms later gives 3500, which is capped at the
        // duration when the duration is known.
        long position = positionMs + SystemClock.uptimeMillis() - startedAt;
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    public long getDuration() {
        return durationMs;
    }

    /** Nothing is downloaded, so a prepared source counts as fully buffered. */
    public int getBufferPercentage() {
        return state >= PREPARED && state != STOPPED && state != END ? 100 : 0;
    }

    public boolean canPause() {
        return true;
    }

    /** The last frame drawn on the view's surface; nothing is decoded here, so while playing a blank frame. */
    public Bitmap getScreenShot() {
        Bitmap frame = getBitmap();
        return frame != null || !isPlaying() ? frame
                : Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
    }

    // Decoder, buffer, network and audio settings: there is no decoder, buffer, socket or sound.
    public void setVideoScalingMode(int mode) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setBufferSize(int size) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setPlayerMute(int mute) {
    }

    public void runInBackground(boolean keepAudio) {
    }

    public void runInForeground() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    /** The stream fails as the native player reports it (a test's call stands for the network's or server's fault). */
    public void fault(int what) {
        cancel();
        fail(what);
    }

    private void complete() {
        positionMs = durationMs;
        state = COMPLETED;
        if (onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    }

    private void fail(int what) {
        state = STOPPED;
        boolean handled = onError != null && onError.onError(this, what, 0);
        if (!handled && onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    }

    private void info(int what) {
        if (onInfo != null) {
            onInfo.onInfo(this, what, 0);
        }
    }

    private void cancel() {
        generation++;
        startWhenPrepared = false;
        main.removeCallbacksAndMessages(null);
    }

    private static boolean isMissingFile(String source) {
        if (source == null) {
            return true;
        }
        String path = source.startsWith("file://") ? source.substring(7) : source;
        // Only absolute local paths are checked. A remote or relative source never counts as
        // missing. If probeDuration then fails for it, that source prepares with duration 0 and
        // plays on without end, where the real player, which opens the stream, would report an
        // error.
        return path.startsWith("/") && !new File(path).exists();
    }

    private static long probeDuration(String source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.contains("://") && !source.startsWith("file://")) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else {
                retriever.setDataSource(source.startsWith("file://") ? source.substring(7) : source);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }
}
