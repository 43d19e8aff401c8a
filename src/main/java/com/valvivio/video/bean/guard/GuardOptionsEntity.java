/*
 * Holds a room's guard offers: a list of GuardOption entries, a default picture, a count of users
 * and a rank, each with a getter and a setter. GuardOption has only getters, so its values are set
 * where the object is filled, while the outer fields can still be replaced afterwards.
 */
package com.valvivio.video.bean.guard;

import java.util.List;

/** The guard offers of a room, and how many users hold one. */
public class GuardOptionsEntity {
    private String default_image_pic;
    /**
     * getList returns this same list, not a copy, so changes a caller makes to it show up in the
     * entity.
     */
    private List<GuardOption> list;
    /**
     * An int field starts at 0, so a reply without it reads as 0 users.
     */
    private int opened_peoples;
    private int guardian_rank;

    public String getDefault_image_pic() {
        return default_image_pic;
    }

    public void setDefault_image_pic(String default_image_pic) {
        this.default_image_pic = default_image_pic;
    }

    public List<GuardOption> getList() {
        return list;
    }

    public void setList(List<GuardOption> list) {
        this.list = list;
    }

    public int getOpened_peoples() {
        return opened_peoples;
    }

    public void setOpened_peoples(int opened_peoples) {
        this.opened_peoples = opened_peoples;
    }

    public int getGuardian_rank() {
        return guardian_rank;
    }

    public void setGuardian_rank(int guardian_rank) {
        this.guardian_rank = guardian_rank;
    }

    /** One guard level: whether the user holds it, until when, and its title. */
    public static class GuardOption {
        private int guardian_id;
        private int open_status;
        private long expire_time;
        private String guardian_title;

        public int getGuardian_id() {
            return guardian_id;
        }

        public int getOpen_status() {
            return open_status;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public String getGuardian_title() {
            return guardian_title;
        }
    }
}
