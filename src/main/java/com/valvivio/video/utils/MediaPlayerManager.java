/*
 * A single shared instance keeps at most one MediaPlayer: play releases the earlier one first, and
 * stop, which also runs on completion or failure, releases it and clears the field. All three
 * methods lock that same instance.
 */
package com.valvivio.video.utils;

import android.media.MediaPlayer;

/**
 * Plays one sound file at a time (a gift's music); a new play stops the one before.
 */
public class MediaPlayerManager {

    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();

    private MediaPlayer player;

    public static MediaPlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void play(String path) {
        stop();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> stop());
            // prepare is synchronous, so play blocks its caller until the file is ready.
            player.prepare();
            player.start();
        } catch (Exception e) {
            LogUtils.error("MediaPlayerManager", "cannot play " + path);
            stop();
        }
    }

    public synchronized void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
