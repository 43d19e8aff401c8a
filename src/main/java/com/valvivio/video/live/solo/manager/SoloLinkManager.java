/*
 * Holds the room's vid, its solo data and a one-second countdown that runs on the main thread. On
 * the anchor's path, a successful call request saves the preparing flag and tells a link-mic
 * listener. On the watcher's path, a call request starts the ticking. Socket answers and stopSolo
 * end the countdown. Every listener call checks for null, so release silences them all.
 */
package com.valvivio.video.live.solo.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo2.AnchorCallEntity2;
import com.valvivio.video.bean.solo2.SoloInfoEntity;
import com.valvivio.video.bean.solo2.UserCallEntity2;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.prefs.AppPreferences;

import java.lang.ref.WeakReference;

/**
 * A room's one-to-one (solo) entry: the anchor's and the watcher's solo buttons, the room's solo
 * data and the socket's solo notices; the room hears back through {@link SoloManager.SoloListener}.
 * The room's solo data and the socket's notices say whether the anchor takes one-to-one calls
 * (status 1); a watcher's call counts down the seconds the anchor has to answer, until the anchor
 * answers (a notice with status 2 accepted, 3 refused) or the time runs out.
 */
public class SoloLinkManager {
    /**
     * Notices with a status above this value are the anchor's answers, not open or closed states.
     */
    private static final int OPEN = 1;

    private final WeakReference<Activity> activity;
    private final boolean isAnchor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SoloManager.SoloListener listener;
    private String vid;
    private SoloInfoEntity soloData;
    /**
     * Zero means no call is waiting; while it is above zero, onWatcherClick refuses another call.
     */
    private int countdown;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick counts down before it reports and reposts itself every second while it is
            // above zero. From 3 it reports 2, 1 and 0, then stops.
            countdown--;
            if (listener != null) {
                listener.onSoloCountdown(countdown);
            }
            if (countdown > 0) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public SoloLinkManager(WeakReference<Activity> activity, SoloManager.SoloListener listener, boolean isAnchor) {
        this.activity = activity;
        this.listener = listener;
        this.isAnchor = isAnchor;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Same as setVid.
     */
    public void bindVideo(String vid) {
        setVid(vid);
    }

    public void setSoloData(SoloInfoEntity soloData) {
        this.soloData = soloData;
        if (listener != null) {
            // Null solo data counts as closed.
            listener.onSoloStateChanged(soloData != null && soloData.getStatus() == OPEN);
        }
    }

    /** The anchor starts taking one-to-one calls at the price picked (soloIndex); the room hears it open. */
    public void onAnchorClick(int soloIndex) {
        // Only an anchor with a bound vid may open one-to-one.
        if (!isAnchor || vid == null) {
            return;
        }
        ApiHelper.callAnchor(activity.get(), soloIndex, vid, new f<AnchorCallEntity2>() {
            @Override
            public void onSuccess(Response<AnchorCallEntity2> response) {
                // one-to-one is open and waits for a caller: the room's set-up and mic entry read this state
                AppPreferences.getInstance(activity.get()).putBoolean("key_solo_preparing", true);
                if (listener instanceof LinkMicManager.LinkMicListener) {
                    ((LinkMicManager.LinkMicListener) listener).onLinkMicPrepared();
                }
            }
        });
    }

    /** The watcher calls the anchor for a one-to-one; the answer time counts down. */
    public void onWatcherClick() {
        // Watchers only, with a bound vid and one waiting call at a time.
        if (isAnchor || vid == null || countdown > 0) {
            return;
        }
        ApiHelper.getUserCall(activity.get(), vid, new f<UserCallEntity2>() {
            @Override
            public void onSuccess(Response<UserCallEntity2> response) {
                // One is added because the tick counts down before reporting. A server countdown
                // of 30 becomes 31, the first report is 30, and 0 arrives about 30 seconds later.
                countdown = response.body().getCountdown() + 1;
                // Any earlier chain is removed first so that only one chain of ticks runs.
                handler.removeCallbacks(tick);
                tick.run();
            }
        });
    }

    /** The anchor opened or closed one-to-one, or answered this watcher's call. */
    public void onSoloInform(OneToOneEntity entity) {
        // Status 2 or 3 is an answer: the countdown is cancelled and the room gets 0.
        if (entity.getStatus() > OPEN) {
            handler.removeCallbacks(tick);
            countdown = 0;
            if (listener != null) {
                listener.onSoloCountdown(0);
            }
        } else if (listener != null) {
            // Status 0 or 1 only switches the open state.
            listener.onSoloStateChanged(entity.getStatus() == OPEN);
        }
    }

    public void stopSolo() {
        handler.removeCallbacks(tick);
        countdown = 0;
        if (listener != null) {
            listener.onSoloStateChanged(false);
        }
    }

    public void release() {
        // After this no ticks run and no callbacks reach the room.
        handler.removeCallbacks(tick);
        listener = null;
    }
}
