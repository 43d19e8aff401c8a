/*
 * Extends BaseUserEntity with a nickname, logo, new_imuser, VIP and level codes, two counts and
 * the list of bound sign-in methods. Level, VIP level and both counts have setters, so a profile
 * already held can be changed locally. Nickname, logo, new_imuser and vip can only be read.
 */
package com.valvivio.video.bean.user;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user, or another user's profile. */
public class User extends BaseUserEntity {
    private String nickname;
    private String logourl;
    private String new_imuser;
    private int vip;
    private int level;
    private int vip_level;
    private int living_count;
    private int follow_count;
    /**
     * auth starts as an empty ArrayList, so a User made with new returns a non-null list from
     * getAuth.
     */
    private List<AuthEntity> auth = new ArrayList<>();

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getNew_imuser() {
        return new_imuser;
    }

    public int getVip() {
        return vip;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getLiving_count() {
        return living_count;
    }

    public void setLiving_count(int living_count) {
        this.living_count = living_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    /**
     * Returns the stored list itself, so adding or removing entries changes this user's bound
     * methods.
     */
    public List<AuthEntity> getAuth() {
        return auth;
    }

    /** One sign-in method bound to the account: its type ("phone", "weixin", ...) and token. */
    public static class AuthEntity {
        private String type;
        private String token;
        /**
         * login is an int and expire_time a plain string, not a parsed time. Both have setters
         * only.
         */
        private int login;
        private String expire_time;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }
    }
}
