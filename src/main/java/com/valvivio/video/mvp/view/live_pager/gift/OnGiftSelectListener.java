package com.valvivio.video.mvp.view.live_pager.gift;

import com.valvivio.video.bean.GiftAllBean;

/** Hears a gift picked on the live pager. */
public interface OnGiftSelectListener {
    void onGiftSelected(GiftAllBean.GiftsBean gift);
}
