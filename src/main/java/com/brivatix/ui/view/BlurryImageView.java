/*
 * An AppCompatImageView with one extra call that tints the view and loads a URL through Glide; the
 * two constructors allow creation from code and from XML.
 */
package com.brivatix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * An image shown blurred (the anchor's picture behind the end page).
 * Shortest form: the picture is shown dimmed, not blurred; that end page is shown only behind
 * BuildChannel.isLiteChannel(), a member written here that answers false (the first commit's
 * BuildChannel knows channel "qz" and no lite channel).
 */
public class BlurryImageView extends AppCompatImageView {

    public BlurryImageView(Context context) {
        super(context);
    }

    public BlurryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurryImage(String url) {
        // The tint belongs to the view, so it stays on every later picture loaded into it.
        setColorFilter(0x99000000);
        Glide.with(this).load(url).into(this);
    }
}
