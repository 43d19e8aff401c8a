/*
 * Plays graffiti gifts one at a time from a first-in, first-out queue. showGift enqueues, and
 * showNext clears the view and draws the next gift; it runs on start, on an enqueue while idle,
 * and SHOW_MILLIS after each drawing. Drawing waits for started, so gifts received before start
 * stay queued. Each point becomes a square ImageView centred on its fractional position within the
 * view's size, or within the screen's size before layout. clear drops the queue and the pending
 * step, and release also stops playback until start is called again.
 */
package com.valvivio.video.mvp.view.graffiti;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ccvideo.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.mvp.util.image.ImageLoader;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Graffiti gifts (pictures drawn out of gifts) over the stream, one after another. A graffiti is
 * the gift's gm (or gcm): a JSON list of points {"x","y"} as fractions of the view; each point
 * shows the gift's picture (from the room's graffiti list, else the message's goodsPicUrl) for
 * SHOW_MILLIS.
 */
public class GraffitiDisplayView extends FrameLayout {

    /**
     * Each graffiti stays this long, however many points it has.
     */
    private static final long SHOW_MILLIS = 3000;
    /**
     * Side of each point image in dp; at density 3 it is 72 px.
     */
    private static final int POINT_DP = 24;
    /**
     * Holds Objects because setList takes any list; picture matches only GiftsBean entries.
     */
    private final List<Object> graffitiList = new ArrayList<>();
    private final ArrayDeque<ChatGiftEntity> queue = new ArrayDeque<>();
    /**
     * One Runnable instance, so clear can remove exactly the pending step with removeCallbacks.
     */
    private final Runnable next = this::showNext;
    /**
     * False until start; while false, showNext only clears the view and leaves the queue intact.
     */
    private boolean started;
    /**
     * True from a drawing until its timer fires; showGift calls showNext only when this is false,
     * so a new gift never cuts a drawing short.
     */
    private boolean drawing;
    private int orientation = 1;

    public GraffitiDisplayView(Context context) {
        super(context);
    }

    public GraffitiDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The graffiti the room offers. */
    public void setList(List<?> list) {
        graffitiList.clear();
        if (list != null) {
            graffitiList.addAll(list);
        }
    }

    public void start() {
        started = true;
        showNext();
    }

    /** Queues a received graffiti gift; it is drawn when the one before it has gone. */
    public void showGift(ChatGiftEntity gift) {
        queue.add(gift);
        if (!drawing) {
            showNext();
        }
    }

    private void showNext() {
        // The previous drawing is removed even when nothing follows, so the last graffiti
        // disappears after its time.
        removeAllViews();
        drawing = false;
        if (!started || queue.isEmpty()) {
            return;
        }
        ChatGiftEntity gift = queue.poll();
        // gm is used when non-empty, otherwise gcm.
        String points = TextUtils.isEmpty(gift.getGm()) ? gift.getGcm() : gift.getGm();
        JsonArray array;
        try {
            array = JsonParser.parseString(points).getAsJsonArray();
        } catch (RuntimeException e) {
            showNext();
            return;
        }
        // Before layout the size is 0, so the screen's size is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // Converts dp to px with the display density.
        int size = (int) (POINT_DP * getResources().getDisplayMetrics().density);
        String picture = picture(gift);
        for (JsonElement element : array) {
            ImageView point = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // Centres the point on its fraction: x 0.5 on a 1080 px wide view with 72 px points
            // gives a left margin of 540 − 36 = 504.
            lp.leftMargin = (int) (element.getAsJsonObject().get("x").getAsFloat() * width) - size / 2;
            lp.topMargin = (int) (element.getAsJsonObject().get("y").getAsFloat() * height) - size / 2;
            // Drawn when neither the room's list nor the message supplies a picture.
            if (TextUtils.isEmpty(picture)) {
                point.setImageResource(R.drawable.icon_gift_available);
            } else {
                ImageLoader.loadImage(point, picture);
            }
            addView(point, lp);
        }
        drawing = true;
        // Schedules the next step; drawing stays true until it runs.
        postDelayed(next, SHOW_MILLIS);
    }

    /**
     * The first entry in the room's graffiti list with the gift's id wins; with no match, the
     * message's own picture url is used, which may be empty.
     */
    private String picture(ChatGiftEntity gift) {
        for (Object item : graffitiList) {
            if (item instanceof GiftAllBean.GiftsBean && ((GiftAllBean.GiftsBean) item).getId() == gift.gdid) {
                return ((GiftAllBean.GiftsBean) item).getPic();
            }
        }
        return gift.getGoodsPicUrl();
    }

    /** The anchor's gift-effects switch: graffiti is drawn only while it is on. */
    public void setOpenGift(boolean openGift) {
        // Only visibility changes; the queue and the timer are left as they are.
        setVisibility(openGift ? VISIBLE : GONE);
    }

    /** 1 portrait, 2 landscape. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void clear() {
        // The pending step is cancelled first so it cannot draw after the queue is emptied.
        removeCallbacks(next);
        queue.clear();
        removeAllViews();
        drawing = false;
    }

    public void release() {
        clear();
        // With started false, later showGift calls only queue until start runs again.
        started = false;
    }
}
