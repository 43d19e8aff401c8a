/*
 * An immutable record: every value is fixed in the constructor, and the getters only hand it back,
 * so one action can be read from several places without changing.
 */
package com.valvivio.video.view.gift.action;

import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;

/**
 * One gift sent in the room, as the gift display takes it. Shortest form: nothing creates one; only the room's
 * giftActionListener takes it, and nothing hands that listener on.
 */
public class GiftAction {

    private final GiftAllBean.GiftsBean gift;
    private final int giftType;
    private final AnimType animType;
    private final FromType fromType;
    private final String nickname;
    private final int count;
    private final int comboCount;
    private final boolean showComment;

    /**
     * No argument is checked, so the caller decides what null or zero means for each value.
     */
    public GiftAction(GiftAllBean.GiftsBean gift, int giftType, AnimType animType, FromType fromType, String nickname,
                      int count, int comboCount, boolean showComment) {
        this.gift = gift;
        this.giftType = giftType;
        this.animType = animType;
        this.fromType = fromType;
        this.nickname = nickname;
        this.count = count;
        this.comboCount = comboCount;
        this.showComment = showComment;
    }

    public GiftAllBean.GiftsBean getGift() {
        return gift;
    }

    /**
     * Needs a non-null gift, because the name is read through the gift record on each call.
     */
    public String getGiftName() {
        return gift.getName();
    }

    public int getGiftType() {
        return giftType;
    }

    public AnimType getAnimType() {
        return animType;
    }

    public FromType getFromType() {
        return fromType;
    }

    public String getNickname() {
        return nickname;
    }

    public int getCount() {
        return count;
    }

    public int getComboCount() {
        return comboCount;
    }

    public boolean isShowComment() {
        return showComment;
    }
}
