/*
 * Adds the flip's list operations to updateVid: preload fills the list, and getNextEntity and
 * getPrevEntity step from the room updateVid last set. onVideoInvalid and onVideoEnded drop rooms,
 * and the live-count listener hears how many live rooms remain.
 */
package com.valvivio.video.live;

import com.valvivio.video.bean.video.VideoEntity;

/** The source of the next and previous rooms for the room's vertical flip. */
public interface EventReceiverHolder extends EventReceiver {

    /** Hears how many live rooms the list still holds. */
    interface OnLiveCountListener {
        void onLiveCount(int numLive);
    }

    void setOnLiveCountListener(OnLiveCountListener listener);

    void preload();

    VideoEntity getNextEntity();

    VideoEntity getPrevEntity();

    void onVideoInvalid(String vid);

    void onVideoEnded(String vid);
}
