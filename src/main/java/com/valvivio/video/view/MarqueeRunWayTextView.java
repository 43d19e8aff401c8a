/*
 * Keeps the text on one line and scrolls it as an endless marquee.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The runway's text: one line that scrolls as a marquee without needing the focus. */
public class MarqueeRunWayTextView extends AppCompatTextView {

    public MarqueeRunWayTextView(Context context) {
        this(context, null);
    }

    public MarqueeRunWayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView runs its marquee only while it considers itself focused, so always reporting focus
     * keeps the text scrolling without taking real input focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
