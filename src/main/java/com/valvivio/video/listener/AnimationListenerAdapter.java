/*
 * Gives all three Animation.AnimationListener callbacks empty bodies, so a subclass or anonymous
 * class overrides only the ones it uses.
 */
package com.valvivio.video.listener;

import android.view.animation.Animation;

/** An animation listener whose callbacks do nothing; callers override the ones they need. */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
