/*
 * Keeps one page of videos from getTopicVideos and tracks the room on screen by vid, not by
 * position, so removals do not lose it. Next and previous look up the current vid, step one way,
 * and make the chosen room current through moveTo. When the current room is removed, gap keeps its
 * old index so the flip can go on from its former neighbours, and updateVid clears gap. Every
 * change to the list reports the number of entries whose living is 1.
 */
package com.valvivio.video.live;

import android.content.Context;
import android.view.View;

import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the list the room was opened from (the topic's videos, live ones for a live room) and
 * gives the rooms after and before the one on screen for the vertical flip. Rooms that turn out
 * invalid or whose live ended leave the list, and the listener hears how many live rooms remain.
 */
public class LiveFlipHelper implements EventReceiverHolder {
    /**
     * preload asks for offset 0 with this size, so the flip covers at most 20 rooms.
     */
    private static final int PAGE_SIZE = 20;

    private final Context context;
    private final long topicId;
    private final int linkState;
    private final List<VideoEntity> videos = new ArrayList<>();
    private String currentVid;
    /** Where the room on screen stood after it left the list; -1 while it is in the list. */
    private int gap = -1;
    private OnLiveCountListener listener;

    public LiveFlipHelper(Context context, View flipView, String vid, long topicId,
                          boolean fromHotLive, int linkState) {
        this.context = context;
        this.currentVid = vid;
        this.topicId = topicId;
        this.linkState = linkState;
    }

    @Override
    public void setOnLiveCountListener(OnLiveCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void preload() {
        ApiHelper.getInstance(context).getTopicVideos(String.valueOf(topicId), linkState == 1, 0, PAGE_SIZE,
                new ApiCallback<VideoEntityArray>() {
                    @Override
                    public void onSuccess(VideoEntityArray result) {
                        // Clearing first makes a repeated preload replace the list instead of
                        // appending duplicates.
                        videos.clear();
                        if (result != null && result.getVideos() != null) {
                            videos.addAll(result.getVideos());
                        }
                        reportLiveCount();
                    }
                });
    }

    @Override
    public VideoEntity getNextEntity() {
        int index = indexOfCurrent();
        // Example: the current room at index 3 gives 4. If the current room was removed from index
        // 3, its old successor now sits at 3 and gap 3 picks it. With gap -1 and the current room
        // missing, Math.max starts at 0.
        return moveTo(index >= 0 ? index + 1 : Math.max(gap, 0));
    }

    @Override
    public VideoEntity getPrevEntity() {
        int index = indexOfCurrent();
        // With gap 3 this asks for 2, the room that stood before the removed one; with gap -1 it
        // asks for -2, which moveTo rejects.
        return moveTo(index >= 0 ? index - 1 : gap - 1);
    }

    @Override
    public void updateVid(String vid) {
        currentVid = vid;
        gap = -1;
    }

    @Override
    public void onVideoInvalid(String vid) {
        remove(vid);
    }

    @Override
    public void onVideoEnded(String vid) {
        // An ended room leaves the list only when it was loaded with linkState 1; otherwise it
        // stays flippable.
        if (linkState == 1) {
            remove(vid);
        }
    }

    private VideoEntity moveTo(int index) {
        // Out of range, including an empty or not yet loaded list, returns null and leaves the
        // current room and gap unchanged.
        if (index < 0 || index >= videos.size()) {
            return null;
        }
        VideoEntity entity = videos.get(index);
        // Makes the returned room current and resets gap, so successive calls keep walking from
        // it.
        updateVid(entity.getVid());
        return entity;
    }

    private int indexOfCurrent() {
        for (int i = 0; i < videos.size(); i++) {
            // A linear scan by vid; entries without a vid never match.
            if (videos.get(i).getVid() != null && videos.get(i).getVid().equals(currentVid)) {
                return i;
            }
        }
        return -1;
    }

    /** When the room on screen leaves, the flip goes on from its old neighbours. */
    private void remove(String vid) {
        int index = indexOfCurrent();
        // gap is set only when the removed vid is the room on screen and that room was still in
        // the list; removing any other room leaves gap alone.
        if (index >= 0 && vid != null && vid.equals(currentVid)) {
            gap = index;
        }
        for (Iterator<VideoEntity> it = videos.iterator(); it.hasNext(); ) {
            VideoEntity entity = it.next();
            if (entity.getVid() != null && entity.getVid().equals(vid)) {
                // Every entry with that vid is removed, so duplicates go too.
                it.remove();
            }
        }
        reportLiveCount();
    }

    private void reportLiveCount() {
        // With no listener the count is dropped, so setOnLiveCountListener must come before
        // preload or the first count is lost.
        if (listener == null) {
            return;
        }
        int live = 0;
        for (VideoEntity entity : videos) {
            if (entity.getLiving() == 1) {
                live++;
            }
        }
        listener.onLiveCount(live);
    }
}
