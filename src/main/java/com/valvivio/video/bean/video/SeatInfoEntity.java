/*
 * Holds the user in the top seat as a nested SeatUser, returned as stored and null when never
 * filled. SeatUser keeps a name, level codes, a stealth flag and a ranking number.
 */
package com.valvivio.video.bean.video;

/** The room's top seat. */
public class SeatInfoEntity {
    private SeatUser level1;

    public SeatUser getLevel1() {
        return level1;
    }

    /**
     * gt, noble_level and live_stealth have both a getter and a setter, so a seat's badges can be
     * updated in place. vip_level and rice_ranking can only be set, and name can only be read.
     */
    public static class SeatUser {
        private String name;
        private int gt;
        private int vip_level;
        private int noble_level;
        /**
         * live_stealth uses an underscored name here, unlike liveStealth on the other user
         * records, so its accessors are isLive_stealth and setLive_stealth.
         */
        private boolean live_stealth;
        private int rice_ranking;

        public String getName() {
            return name;
        }

        public int getGt() {
            return gt;
        }

        public void setGt(int gt) {
            this.gt = gt;
        }

        public void setVip_level(int vip_level) {
            this.vip_level = vip_level;
        }

        public int getNoble_level() {
            return noble_level;
        }

        public void setNoble_level(int noble_level) {
            this.noble_level = noble_level;
        }

        public boolean isLive_stealth() {
            return live_stealth;
        }

        public void setLive_stealth(boolean live_stealth) {
            this.live_stealth = live_stealth;
        }

        public void setRice_ranking(int rice_ranking) {
            this.rice_ranking = rice_ranking;
        }
    }
}
