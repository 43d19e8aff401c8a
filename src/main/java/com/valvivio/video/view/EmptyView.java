/*
 * A text view that stands in for a list while the list has no items; it only adds the layout
 * constructor.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The text a list shows in its place while it has no items. */
public class EmptyView extends AppCompatTextView {

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
