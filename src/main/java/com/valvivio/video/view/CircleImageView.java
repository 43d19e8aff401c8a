/*
 * Keeps the round avatar view from de.hdodenhof under this package, so layouts and code refer to
 * it here; it adds no behaviour of its own.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's round avatar view: the served CircleImageView (with its border colour) under the app's name. */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
