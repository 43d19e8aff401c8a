package com.valvivio.video.live.solo.manager;

import android.app.Activity;

import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo2.SoloInfoEntity;

import java.lang.ref.WeakReference;

/**
 * A room's one-to-one (solo) entry: the anchor's and the watcher's solo buttons, the room's solo
 * data and the socket's solo notices; the room hears back through {@link SoloManager.SoloListener}.
 * Shortest form until issue 11 (solo).
 */
public class SoloLinkManager {
    private final WeakReference<Activity> activity;
    private final boolean isAnchor;
    private SoloManager.SoloListener listener;
    private String vid;
    private SoloInfoEntity soloData;

    public SoloLinkManager(WeakReference<Activity> activity, SoloManager.SoloListener listener, boolean isAnchor) {
        this.activity = activity;
        this.listener = listener;
        this.isAnchor = isAnchor;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void bindVideo(String vid) {
        setVid(vid);
    }

    public void setSoloData(SoloInfoEntity soloData) {
        this.soloData = soloData;
    }

    public void onAnchorClick(int soloIndex) {
    }

    public void onWatcherClick() {
    }

    public void onSoloInform(OneToOneEntity entity) {
    }

    public void stopSolo() {
        if (listener != null) {
            listener.onSoloStateChanged(false);
        }
    }

    public void release() {
        listener = null;
    }
}
