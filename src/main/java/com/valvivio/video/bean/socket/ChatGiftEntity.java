/*
 * Holds one gift event under the chat server's short keys, with a nested list of SecretGiftObj
 * entries, each pairing a number with a goodsId. gdid is a public field and the rest are private.
 * Only gcnt, gnm, nk and goodsPicUrl have setters, so those four are the only values a handler can
 * rewrite after the event arrives.
 */
package com.valvivio.video.bean.socket;

import java.util.List;

/** A gift sent in the room, with the chat server's short keys. */
public class ChatGiftEntity {
    public int gdid;
    private int gcnt;
    private int gtp;
    private String gm;
    private String gcm;
    /**
     * getGdm returns this stored list, so it is null if never set and is shared with any caller
     * that changes it.
     */
    private List<SecretGiftObj> gdm;
    private String gnm;
    private String gctm;
    private String nk;
    private String ulg;
    private boolean ls;
    private String goodsPicUrl;

    public int getGcnt() {
        return gcnt;
    }

    public void setGcnt(int gcnt) {
        this.gcnt = gcnt;
    }

    public int getGtp() {
        return gtp;
    }

    public String getGm() {
        return gm;
    }

    public String getGcm() {
        return gcm;
    }

    public List<SecretGiftObj> getGdm() {
        return gdm;
    }

    public String getGnm() {
        return gnm;
    }

    public void setGnm(String gnm) {
        this.gnm = gnm;
    }

    public String getGctm() {
        return gctm;
    }

    public String getNk() {
        return nk;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    public String getUlg() {
        return ulg;
    }

    public boolean isLs() {
        return ls;
    }

    public String getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public void setGoodsPicUrl(String goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public static class SecretGiftObj {
        private int number;
        private int goodsId;

        public int getNumber() {
            return number;
        }

        public int getGoodsId() {
            return goodsId;
        }
    }
}
