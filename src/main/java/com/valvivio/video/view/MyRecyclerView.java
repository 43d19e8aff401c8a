/*
 * Adds nothing to RecyclerView beyond the two constructors that code and layout inflation use.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** The room's lists (watchers, comments): a RecyclerView that can be declared in a layout. */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
