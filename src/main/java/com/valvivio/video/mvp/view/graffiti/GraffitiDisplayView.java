package com.valvivio.video.mvp.view.graffiti;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valvivio.video.bean.socket.ChatGiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Graffiti gifts (pictures drawn out of gifts) over the stream, one after another.
 * Shortest form until issue 10 (graffiti gifts).
 */
public class GraffitiDisplayView extends FrameLayout {

    private final List<Object> graffitiList = new ArrayList<>();
    private boolean started;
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
    }

    /** Draws a received graffiti gift: not drawn before issue 10. */
    public void showGift(ChatGiftEntity gift) {
    }

    /** The anchor's gift-effects switch: graffiti is drawn only while it is on. */
    public void setOpenGift(boolean openGift) {
        setVisibility(openGift ? VISIBLE : GONE);
    }

    /** 1 portrait, 2 landscape. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void clear() {
        removeAllViews();
    }

    public void release() {
        clear();
        started = false;
    }
}
