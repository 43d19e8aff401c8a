/*
 * Recomputes the keyboard height on every global layout of the activity's decor view, as the gap
 * between the view's bottom and the bottom of the window's visible frame. It tells the listener
 * only when that height changes from the last value it reported.
 */
package com.valvivio.video.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Watches the activity's visible height and reports the soft keyboard showing and hiding with its height. */
public class KeyboardHeightHelper {

    public interface OnKeyboardChangeListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    public static void register(Activity activity, OnKeyboardChangeListener listener) {
        View root = activity.getWindow().getDecorView();
        // A one-element array lets the lambda keep the last reported height between layouts; 0
        // means hidden.
        int[] last = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            // Example: with a 1920-pixel root and a visible frame ending at 1200, height is 720,
            // which beats 1920 / 6 = 320, so 720 counts as the keyboard.
            int height = root.getHeight() - visible.bottom;
            // Less than a sixth of the screen is the navigation bar, not a keyboard.
            int keyboard = height > root.getHeight() / 6 ? height : 0;
            if (keyboard != last[0]) {
                if (keyboard > 0) {
                    listener.onKeyboardShow(keyboard);
                } else {
                    // The new value is 0 here, so hide passes the height that was showing.
                    listener.onKeyboardHide(last[0]);
                }
                last[0] = keyboard;
            }
        });
    }
}
