/*
 * A single shared instance holds a play start time and at most one floating player. onPlayStart
 * stamps the time, reset and stop set it to 0, and resume stamps it only when it is 0, so resume
 * never restarts a running count. showFloatWindow replaces any floating player with a new one
 * added to the window manager. closeFloatWindow, reached by a tap on the player or by the next
 * showFloatWindow, releases that player and removes it.
 */
package com.valvivio.video.view.player.stats;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.bean.video2.VideoEntity2;

import java.io.IOException;

/**
 * The viewer's playback statistics; reset when another account takes over. Also keeps a live
 * room playing in a small floating window once the viewer leaves it.
 */
public class PlayStatsManager {

    private static final PlayStatsManager INSTANCE = new PlayStatsManager();

    /**
     * 0 means no playback is being counted; any other value is a wall-clock start time in
     * milliseconds.
     */
    private long playStartTime;
    private KSYTextureView floatPlayer;

    public static PlayStatsManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the playback being counted. */
    public void reset() {
        playStartTime = 0;
    }

    /** Ends the count of the playback, as when another app takes over the screen. */
    public void stop() {
        playStartTime = 0;
    }

    /** Counts from now: the stream has started playing. */
    public void onPlayStart() {
        playStartTime = System.currentTimeMillis();
    }

    /** Counts again after the room comes back to the screen, if the count was ended. */
    public void resume() {
        if (playStartTime == 0) {
            playStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Plays the room's stream on in a floating window over other screens, then runs onExit (the
     * room's own way out). Returns false, and shows nothing, when the app may not draw over other
     * apps or there is no stream. A tap on the window closes it.
     */
    public boolean showFloatWindow(Activity activity, VideoEntity2 video, String playUrl, String vid, Runnable onExit) {
        // TYPE_APPLICATION_OVERLAY needs API 26, so older systems always get false.
        if (TextUtils.isEmpty(playUrl) || Build.VERSION.SDK_INT < 26 || !Settings.canDrawOverlays(activity)) {
            return false;
        }
        // Only one floating window exists at a time: an older one is released and removed before
        // the new player is built.
        closeFloatWindow();
        // Built on the application context rather than the activity, so the player and its window
        // are not tied to the activity that exits.
        Context app = activity.getApplicationContext();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        KSYTextureView player = new KSYTextureView(app);
        try {
            player.setDataSource(playUrl);
        } catch (IOException e) {
            return false;
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        // A third of the screen wide in a 9:16 box: on a 1080-pixel-wide screen that is 360 by 360
        // * 16 / 9 = 640.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 16 / 9,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        player.setOnClickListener(v -> closeFloatWindow());
        windowManager.addView(player, params);
        player.prepareAsync();
        player.start();
        floatPlayer = player;
        // onExit runs only after the window is up, so the room leaves with its stream already
        // playing on.
        onExit.run();
        return true;
    }

    private void closeFloatWindow() {
        if (floatPlayer != null) {
            floatPlayer.release();
            ((WindowManager) floatPlayer.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(floatPlayer);
            floatPlayer = null;
        }
    }
}
