/*
 * Only the nested GuardEntity holds data. A guard's identity, levels and expiry are read-only,
 * while is_followed and is_manager also have setters and can be changed in place.
 */
package com.valvivio.video.bean.guard;

/** A page of an anchor's guards. */
public class GuardListEntityArray {
    public static class GuardEntity {
        private String name;
        private String nickname;
        private String logourl;
        private String gender;
        private int level;
        private int type;
        private long expire_time;
        /**
         * guardian_level and guardian_type are separate from the plain level and type fields.
         */
        private int guardian_level;
        private int guardian_type;
        /**
         * is_followed is an int while is_manager is a boolean, so the two states are set through
         * different types.
         */
        private int is_followed;
        private boolean is_manager;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLogourl() {
            return logourl;
        }

        public String getGender() {
            return gender;
        }

        public int getLevel() {
            return level;
        }

        public int getType() {
            return type;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public int getGuardian_level() {
            return guardian_level;
        }

        public int getGuardian_type() {
            return guardian_type;
        }

        public int getIs_followed() {
            return is_followed;
        }

        /**
         * Only changes the held value; nothing in this class sends it anywhere.
         */
        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public boolean isIs_manager() {
            return is_manager;
        }

        public void setIs_manager(boolean is_manager) {
            this.is_manager = is_manager;
        }
    }
}
