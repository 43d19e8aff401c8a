package com.valvivio.video.mvp.view.live_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.wish.WishGiftBean;
import com.valvivio.video.mvp.view.live_pager.gift.OnGiftSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's side pager: activity pages (H5), the wish list, the fans task and gift picks.
 * Shortest form until issue 12 (room activities): it shows the current text only.
 */
public class LiveViewPager extends FrameLayout {

    public interface OnLivePageListener {
        void onFansTaskClick();
    }

    private OnLivePageListener onLivePageListener;
    private OnGiftSelectListener onGiftSelectListener;
    private final List<LiveActivityEntity> h5Pages = new ArrayList<>();
    private WishGiftBean wishInfo;
    private boolean anchor;
    private boolean replayMode;
    private String tab;
    private final TextView textView;

    public LiveViewPager(Context context) {
        this(context, null);
    }

    public LiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        addView(textView);
    }

    public void setOnLivePageListener(OnLivePageListener listener) {
        onLivePageListener = listener;
    }

    public void setOnGiftSelectListener(OnGiftSelectListener listener) {
        onGiftSelectListener = listener;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public void setH5(List<LiveActivityEntity> pages) {
        h5Pages.clear();
        if (pages != null) {
            h5Pages.addAll(pages);
        }
    }

    public void setWishInfo(WishGiftBean wishInfo) {
        this.wishInfo = wishInfo;
    }

    public void showReplayMode() {
        replayMode = true;
    }

    public void showText(String text) {
        textView.setText(text);
    }

    public void refreshTab(String tab) {
        this.tab = tab;
    }

    public void setState(boolean enable, int state) {
        setEnabled(enable);
    }

    public void setFansText(String text) {
        textView.setText(text);
    }

    public void release() {
        onLivePageListener = null;
        onGiftSelectListener = null;
        h5Pages.clear();
    }
}
