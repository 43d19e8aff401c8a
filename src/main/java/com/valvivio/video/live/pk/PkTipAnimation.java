/*
 * Scales the view by 1 + 0.2·sin(π·t) on both axes: 1.0 at the start and end, 1.2 at the midpoint
 * (t = 0.5), so each run swells once and settles back.
 */
package com.valvivio.video.live.pk;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** The pulse of the mic/PK entry icon while an application waits. */
public class PkTipAnimation extends Animation {

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float scale = 1f + 0.2f * (float) Math.sin(Math.PI * interpolatedTime);
        t.getMatrix().setScale(scale, scale);
    }
}
