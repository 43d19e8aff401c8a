/*
 * users is a public field of UserItem rows with plain public strings, while videos, next and count
 * are read through getters. The lists are returned as stored, not copied.
 */
package com.valvivio.video.bean.video;

import java.util.List;

/** A page of videos, with the users that the page lists. */
public class VideoEntityArray {
    private List<VideoEntity> videos;
    public List<UserItem> users;
    private int next;
    private int count;

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }

    public static class UserItem {
        public String name;
        public String nickname;
        public String logourl;
    }
}
