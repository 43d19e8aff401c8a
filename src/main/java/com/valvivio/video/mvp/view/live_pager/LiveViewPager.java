/*
 * Hosts a ViewPager whose first page is a shared TextView and whose later pages are web views,
 * each loading one activity's H5 url. setH5 replaces the activity list and notifies the adapter,
 * which keeps the text page in place and rebuilds every web page. The text view and the pager are
 * created in the constructor, and the text view is reused as page 0, so text set by showText or
 * setFansText appears there. release drops the listeners and empties the activities, which also
 * tears down their web views.
 */
package com.valvivio.video.mvp.view.live_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.wish.WishGiftBean;
import com.valvivio.video.mvp.view.live_pager.gift.OnGiftSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's side pager: the current text (tab, fans task; a tap opens the fans task) on the first page, then one page per
 * H5 activity of the room; the wish info and gift picks are kept for their listeners.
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
    /**
     * Created once and handed out as page 0 each time the pager asks for it.
     */
    private final TextView textView;
    private final ViewPager pager;

    public LiveViewPager(Context context) {
        this(context, null);
    }

    public LiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setOnClickListener(v -> {
            if (onLivePageListener != null) {
                onLivePageListener.onFansTaskClick();
            }
        });
        pager = new ViewPager(context);
        // A unique id, since views without one are skipped when the hierarchy saves its state.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // h5Pages is still empty here, so at first the pager has only the text page.
        pager.setAdapter(new Pages());
    }

    /** Page 0 the text, then the H5 pages, each in its own web view. */
    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            // One text page plus one per activity: two activities give three pages.
            return 1 + h5Pages.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The text page keeps position 0. POSITION_NONE makes the pager destroy each web view
            // and instantiate a fresh one after every notifyDataSetChanged, so a changed list
            // reloads the urls.
            return object == textView ? 0 : POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its own view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = textView;
            // Position 1 maps to h5Pages index 0. JavaScript is enabled, and the background is
            // made transparent so the content behind shows through.
            if (position > 0) {
                WebView web = new WebView(getContext());
                web.getSettings().setJavaScriptEnabled(true);
                web.setBackgroundColor(0);
                web.loadUrl(h5Pages.get(position - 1).getH5());
                page = web;
            }
            // The page must be added to the container here; the pager only keeps the returned
            // object.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            // Web views are destroyed after removal; the shared text view is only removed, so it
            // can be added again later.
            if (object instanceof WebView) {
                ((WebView) object).destroy();
            }
        }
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

    /**
     * The entries go into this view's own list, so later changes to the caller's list do not reach
     * the adapter; null leaves no activity pages.
     */
    public void setH5(List<LiveActivityEntity> pages) {
        h5Pages.clear();
        if (pages != null) {
            h5Pages.addAll(pages);
        }
        pager.getAdapter().notifyDataSetChanged();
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

    /**
     * Sets the same view as showText: both write the text of page 0.
     */
    public void setFansText(String text) {
        textView.setText(text);
    }

    /**
     * Clearing the activities and notifying makes the pager remove every web page through
     * destroyItem, which destroys each web view.
     */
    public void release() {
        onLivePageListener = null;
        onGiftSelectListener = null;
        h5Pages.clear();
        pager.getAdapter().notifyDataSetChanged();
    }
}
