/*
 * Gives all four animator callbacks empty bodies, so a subclass overrides only the ones it needs
 * and the rest do nothing.
 */
package com.valvivio.video.view.gift.listener;

import android.animation.Animator;

/** An animator listener for those who only need the end. */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
