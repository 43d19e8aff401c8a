package com.valvivio.video.live.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The anchor's PK screen: our picture and the other anchor's side by side. Shortest form until issue 11 (PK). */
public class PkViewManager extends FrameLayout {
    private PkManager pkManager;

    public PkViewManager(Context context) {
        super(context);
    }

    public PkViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmPkManager(PkManager pkManager) {
        this.pkManager = pkManager;
    }

    public void setOurSurfaceView(View view) {
        if (view.getParent() == null) {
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
    }

    public void clearViews() {
        removeAllViews();
    }

    public void release() {
        clearViews();
        pkManager = null;
    }
}
