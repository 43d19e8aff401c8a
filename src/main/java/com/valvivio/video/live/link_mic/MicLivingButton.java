/*
 * Shows the avatar of the user on the mic, either the mystery drawable for a stealth user or the
 * logo URL loaded by Glide into the view itself. It pulses its alpha while a link is live;
 * startAnim and stopAnim bracket the pulse.
 */
package com.valvivio.video.live.link_mic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;

/**
 * The link-mic button with the avatar of the user on the mic (or waiting), pulsing while a link
 * is live.
 */
public class MicLivingButton extends AppCompatImageView {

    public MicLivingButton(Context context) {
        super(context);
    }

    public MicLivingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A hidden ("stealth") user shows the mystery avatar. */
    public void setAvatar(String logoUrl, boolean stealth) {
        if (stealth) {
            setImageResource(R.drawable.ic_mystery_man);
        } else {
            Glide.with(this).load(logoUrl).into(this);
        }
    }

    public void startAnim() {
        // One pass fades from alpha 1 to 0.4 in 800 ms and REVERSE brings it back, so a full cycle
        // takes 1.6 s. INFINITE repeats it until stopAnim clears it.
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
        pulse.setDuration(800);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    public void stopAnim() {
        clearAnimation();
    }
}
