/*
 * Keeps two flags, whether the control is wanted and whether the room is in landscape, and derives
 * both views' visibility from them in refreshLayout. Because of this, show, hide and orientation
 * changes can arrive in any order. stop, reset, setVisibility and setEndViewVisibility all go
 * through show or hide.
 */
package com.valvivio.video.view.controller;

import android.view.View;

/**
 * Shows one of two views that stand for the same control: the first in portrait, the second in
 * landscape. Either may be null. show/hide say whether the control is wanted at all; the
 * orientation picks which of the two is on screen.
 */
public class EndViewController {

    private final View portraitView;
    private final View landscapeView;
    private boolean shown = true;
    private boolean landscape;

    public EndViewController(View portraitView, View landscapeView) {
        this.portraitView = portraitView;
        this.landscapeView = landscapeView;
    }

    public void show() {
        shown = true;
        refreshLayout();
    }

    public void hide() {
        shown = false;
        refreshLayout();
    }

    /** Hidden until shown again, as when the playback ends. */
    public void stop() {
        hide();
    }

    /** Back to the first state: shown, in the orientation last given. */
    public void reset() {
        show();
    }

    /** 1 portrait, 2 landscape (the room's orientation values). */
    public void onOrientationChanged(int orientation) {
        // Any value other than 2 counts as portrait.
        landscape = orientation == 2;
        refreshLayout();
    }

    /**
     * At most one view is VISIBLE: shown in portrait gives the first, shown in landscape gives the
     * second, and hidden leaves both GONE.
     */
    public void refreshLayout() {
        set(portraitView, shown && !landscape ? View.VISIBLE : View.GONE);
        set(landscapeView, shown && landscape ? View.VISIBLE : View.GONE);
    }

    /** VISIBLE shows the control, any other value hides it. */
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            show();
        } else {
            hide();
        }
    }

    public void setEndViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    private static void set(View view, int visibility) {
        // A missing view is skipped, so a control with only one form still works.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
