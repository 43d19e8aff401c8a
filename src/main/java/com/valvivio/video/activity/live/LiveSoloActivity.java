/*
 * Shows an empty view and resets the shared static isFinishRequested flag each time the screen is
 * created.
 */
package com.valvivio.video.activity.live;

import android.os.Bundle;
import android.view.View;

import com.valvivio.video.base.BaseActivity;

/**
 * The one-to-one (solo) call screen, opened with the solo entity as extra "data". While it asks
 * to close, a room opened meanwhile closes at once ({@link #isFinishRequested}).
 * Shortest form: the code holds no layout or member of this screen but that flag, and the call is
 * video between two devices over the RTC engines, which are not rebuilt.
 */
public class LiveSoloActivity extends BaseActivity {
    /**
     * Static, so every instance shares it and other classes can read it without a reference to the
     * screen.
     */
    public static boolean isFinishRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on creation, so a close request raised for an earlier screen does not close this
        // one.
        isFinishRequested = false;
        setContentView(new View(this));
    }
}
