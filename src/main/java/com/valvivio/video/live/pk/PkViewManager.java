/*
 * Lays out a FrameLayout in which the score panel is created hidden at full width and top-wrapped,
 * our video goes on the left half and the other side's video on the right half. The PK calls
 * (start, progress, result, reset) pass straight to the panel. startPk lifts the panel above any
 * videos added after it. clearViews and release strip the videos but keep the panel so the next PK
 * reuses it.
 */
package com.valvivio.video.live.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;

/**
 * The anchor's PK screen: our picture and the other anchor's side by side, and over them the
 * panel with the two sides, the scores and the result (the one viewers see).
 */
public class PkViewManager extends FrameLayout {
    private PkManager pkManager;
    private final PkClientViewManager panel;

    public PkViewManager(Context context) {
        this(context, null);
    }

    public PkViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        panel = new PkClientViewManager(context);
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The PK runs: our name against the other side's, the scores from 0. */
    public void startPk(String ourName, PkInfoEntity info) {
        panel.setOurName(ourName);
        panel.startPk(info.getNameOtherSide(), 4, info);
        // The videos are added after the panel, so without this they would draw over the scores.
        panel.bringToFront();
    }

    public void setProgress(PkScoreEntity score) {
        panel.setProgress(score);
    }

    public void showResult(PkResultEntity result) {
        panel.showResult(result, true, true);
    }

    public void setmPkManager(PkManager pkManager) {
        this.pkManager = pkManager;
    }

    public void setOurSurfaceView(View view) {
        // A view that already has a parent is skipped, since addView would throw for it.
        if (view.getParent() == null) {
            // The width is half the current width: at 1080 px wide each video gets 540 px, and the
            // other side starts at a left margin of 540.
            addView(view, new LayoutParams(getWidth() / 2, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOtherSurfaceView(View view) {
        if (view.getParent() == null) {
            LayoutParams params = new LayoutParams(getWidth() / 2, LayoutParams.MATCH_PARENT);
            params.leftMargin = getWidth() / 2;
            addView(view, params);
        }
    }

    public void reset() {
        panel.reset(true);
    }

    /** Takes the pictures off; the panel stays for the next PK. */
    public void clearViews() {
        removeAllViews();
        // addView with no params reuses the panel's own LayoutParams, so it keeps its full width
        // and wrapped height.
        addView(panel);
    }

    public void release() {
        clearViews();
        // Only the views are cleared and the manager reference dropped; the panel itself is not
        // released here.
        pkManager = null;
    }
}
