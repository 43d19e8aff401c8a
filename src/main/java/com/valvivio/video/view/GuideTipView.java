/*
 * Shows a guide bubble that hides itself on tap and, if a control key was set, records that key as
 * true in the app preferences, so callers can check the key before showing the tip again.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvivio.video.prefs.AppPreferences;

/**
 * A one-time guide bubble. The control key is the preference that records it was seen: a tap
 * hides the tip and sets the key, so that the room does not show it again.
 */
public class GuideTipView extends AppCompatTextView {

    private String controlKey;

    public GuideTipView(Context context) {
        this(context, null);
    }

    public GuideTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no control key set, a tap only hides the tip and nothing is stored, so the tip can
        // appear again later.
        setOnClickListener(v -> {
            setVisibility(GONE);
            if (controlKey != null) {
                AppPreferences.getInstance(getContext()).putBoolean(controlKey, true);
            }
        });
    }

    public void setControlKey(String key) {
        controlKey = key;
    }

    public void setContent(String content) {
        setText(content);
    }
}
