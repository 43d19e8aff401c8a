/*
 * All fields are public and mutable, and only speed has a starting value.
 */
package com.valvivio.video.bean;

import android.view.View;
import android.widget.FrameLayout;

/** One falling envelope of a red-envelope rain, with its view and position. */
public class EnvelopRainEntity {
    public String codeId;
    public View view;
    public FrameLayout.LayoutParams lp;
    /**
     * Every new envelope starts at 600 until a caller changes it.
     */
    public float speed = 600f;
    public boolean isEnvelopOpened;
    public String text;
}
