/*
 * A lazily built, process-wide singleton whose getInstance is synchronized, so two threads never
 * build two instances. reset only nulls soloId. SoloListener is the pair of room callbacks that
 * SoloLinkManager drives.
 */
package com.valvivio.video.live.solo.manager;

/**
 * Keeps the state of a one-to-one (solo) call; {@link #reset()} drops it, as on logging out.
 */
public class SoloManager {

    /** What a room shows for the solo state: the matching indicator and the countdown. */
    public interface SoloListener {
        void onSoloStateChanged(boolean inMatching);

        void onSoloCountdown(int countdown);
    }

    private static SoloManager sInstance;
    private String soloId;

    public static synchronized SoloManager getInstance() {
        if (sInstance == null) {
            sInstance = new SoloManager();
        }
        return sInstance;
    }

    public void reset() {
        soloId = null;
    }
}
