/*
 * An avatar image view that also stores an integer VIP value set by its callers.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A user's avatar; it knows whether the user is a VIP (the badge the row shows). */
public class MyUserPhoto extends AppCompatImageView {
    /**
     * Set by setIsVip; nothing in this class reads it.
     */
    private int vip;

    public MyUserPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsVip(int vip) {
        this.vip = vip;
    }
}
