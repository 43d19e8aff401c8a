/*
 * WheelView calls both for each tap: started before the item changes, finished after.
 */
package com.valvivio.video.view.wheelview;

/** Told when the user starts and ends turning a {@link WheelView}. */
public interface OnWheelChangedListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
