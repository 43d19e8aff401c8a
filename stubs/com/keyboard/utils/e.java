// Stand-in for a keyboard helper of an emoticon-keyboard library (package com.keyboard.utils).
// The caller (RecorderActivity) uses the obfuscated names e.f(Activity); the real class and
// method names can't be known, so the stand-in keeps the caller's names. f hides the soft
// keyboard from the activity's focused view.
package com.keyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class e {
    private e() {
    }

    public static void f(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
