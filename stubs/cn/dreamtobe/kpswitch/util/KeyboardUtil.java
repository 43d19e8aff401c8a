// Stand-in for JKeyboardPanelSwitch's KeyboardUtil (cn.dreamtobe.kpswitch): the soft keyboard's
// height. An activity's window is measured (the part of the root view below the visible frame);
// a height seen there is kept in preferences and answered while the keyboard is hidden.
package cn.dreamtobe.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;

public final class KeyboardUtil {
    private static final String PREFS = "kpswitch_keyboard";
    private static final String KEY_HEIGHT = "keyboard_height";

    private KeyboardUtil() {
    }

    public static int getKeyboardHeight(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (context instanceof Activity) {
            View root = ((Activity) context).getWindow().getDecorView().getRootView();
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int covered = root.getHeight() - visible.bottom;
            // Less than 80dp below the frame is a navigation bar, not a keyboard.
            if (covered > 80 * context.getResources().getDisplayMetrics().density) {
                prefs.edit().putInt(KEY_HEIGHT, covered).apply();
                return covered;
            }
        }
        return prefs.getInt(KEY_HEIGHT, 0);
    }
}
