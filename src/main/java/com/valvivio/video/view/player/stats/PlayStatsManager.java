package com.valvivio.video.view.player.stats;

/**
 * The viewer's playback statistics; reset when another account takes over.
 */
public class PlayStatsManager {

    private static final PlayStatsManager INSTANCE = new PlayStatsManager();

    private long playStartTime;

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
}
