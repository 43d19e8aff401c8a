/*
 * Every toast is built on the application context, so the caller's context is used only to reach
 * it and to resolve resources. The resource overloads resolve the text and pass it to
 * show(String). The showToast methods are aliases. The icon variants build a TextView that becomes
 * the toast's whole view.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts with the application context.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int messageRes) {
        if (context != null) {
            // An empty string resource ends in no toast, because show(String) drops it.
            show(context, context.getString(messageRes));
        }
    }

    public static void showToast(Context context, int messageRes) {
        show(context, messageRes);
    }

    /** A toast of the given length (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static void showWithDuration(Context context, String message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    /** A toast of a message text with the icon above it, shown for the duration given. */
    public static void showWithIcon(Context context, int iconRes, String message, int duration) {
        if (context == null) {
            return;
        }
        android.widget.TextView text = new android.widget.TextView(context.getApplicationContext());
        text.setText(message);
        // The icon goes in the top slot, above the text; an iconRes of 0 leaves no icon.
        text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        Toast toast = new Toast(context.getApplicationContext());
        // The custom view replaces the system toast layout, so no default background or text style
        // applies.
        toast.setView(text);
        toast.setDuration(duration);
        toast.show();
    }

    /** A toast of the message with the icon above it. */
    public static void showWithIcon(Context context, int iconRes, int messageRes) {
        if (context == null) {
            return;
        }
        android.widget.TextView text = new android.widget.TextView(context.getApplicationContext());
        text.setText(messageRes);
        text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
