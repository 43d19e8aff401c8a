/*
 * Builds property animators without starting them; the caller starts them and sets any repeats.
 */
package com.valvivio.video.utils.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/** Small property animations. */
public class AnimatorUtils {

    /** Scales the view up by {@code percentage} (0.1 = 10%) and back, once (callers set repeats). */
    public static ObjectAnimator createScaleAnimator(View view, float percentage) {
        // Example: 0.1 scales from 1 to 1.1 and back to 1 over 1000 ms, on both axes together.
        float to = 1f + percentage;
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, to, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, to, 1f)).setDuration(1000);
    }
}
