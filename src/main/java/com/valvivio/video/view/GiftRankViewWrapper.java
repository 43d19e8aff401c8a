/*
 * Declares the callbacks that the gift rank strip's entries lead to: the fans task dialog, the
 * room status, the gift panel and the user card. The view itself is an empty FrameLayout.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The gift rank strip and what its entries open. Shortest form: no layout or code creates the view; PlayerActivity
 * implements its listener and calls those methods itself.
 */
public class GiftRankViewWrapper extends FrameLayout {

    public interface GiftRankListener {
        void showFansTaskDialog();

        void updateRoomStatus();

        void showGiftPanel();

        void showUserCard();
    }

    public GiftRankViewWrapper(Context context) {
        super(context);
    }

    public GiftRankViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
