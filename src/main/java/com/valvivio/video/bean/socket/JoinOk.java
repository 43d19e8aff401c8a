/*
 * Groups the state delivered when the room is joined: the current watchers, the recent comments,
 * and two nested records for the video's like count and its live and status codes. The getters
 * return the stored lists themselves, not copies, so changing a returned list changes this object,
 * and a list that was never filled is null.
 */
package com.valvivio.video.bean.socket;

import java.util.List;

/** Reply of the chat server when the room is joined. */
public class JoinOk {
    private List<WatchingUserEntity> watching_list;
    private List<NewComment> comments;
    private VideoInfo video_info;
    private VideoStatus video_status;

    public List<WatchingUserEntity> getWatching_list() {
        return watching_list;
    }

    public List<NewComment> getComments() {
        return comments;
    }

    public VideoInfo getVideo_info() {
        return video_info;
    }

    public VideoStatus getVideo_status() {
        return video_status;
    }

    public static class VideoInfo {
        private int like_count;

        public int getLike_count() {
            return like_count;
        }
    }

    /**
     * live and status are kept as raw int codes, and this class gives no meaning to their values.
     */
    public static class VideoStatus {
        private int live;
        private int status;

        public int getLive() {
            return live;
        }

        public int getStatus() {
            return status;
        }
    }
}
