package com.valvivio.video.activity.live;

import android.os.Bundle;
import android.view.View;

import com.valvivio.video.base.BaseActivity;

/**
 * The one-to-one (solo) call screen, opened with the solo entity as extra "data". While it asks
 * to close, a room opened meanwhile closes at once ({@link #isFinishRequested}). Shortest form
 * until issue 11 (solo).
 */
public class LiveSoloActivity extends BaseActivity {
    public static boolean isFinishRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFinishRequested = false;
        setContentView(new View(this));
    }
}
