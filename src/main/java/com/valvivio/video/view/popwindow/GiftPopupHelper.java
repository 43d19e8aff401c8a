/*
 * show builds a vertical list of rows from a JSON array of strings stored under
 * key_param_goods_send_quantity. It wraps the list in a popup at the bottom-right corner of the
 * anchor's window and returns that popup. A tapped row parses its text as a number, sends gift "0"
 * that many times and closes the popup. Every dismissal reaches giftSendDismiss.
 */
package com.valvivio.video.view.popwindow;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.JsonUtils;

import java.util.List;

/**
 * A popup over a view with the quantities a gift can be sent in (the server's list, pref
 * key_param_goods_send_quantity); a pick sends the current gift ("0") that many times. The gift panel's combo
 * popup (GiftSendDialog) uses its listener and row style; show() is only called from showGiftPanel, which nothing
 * calls, so it stays in its shortest form.
 */
public class GiftPopupHelper {

    public interface GiftSendListener extends com.valvivio.video.view.popwindow.listener.GiftSendListener {
    }

    public static PopupWindow show(View anchor, GiftSendListener listener) {
        LinearLayout list = new LinearLayout(anchor.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xCC000000);
        // The last argument makes the popup focusable, so it takes focus while it is open.
        PopupWindow popup = new PopupWindow(list, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        List<String> quantities = JsonUtils.fromJson(AppPreferences.getInstance().get("key_param_goods_send_quantity"),
                new TypeToken<List<String>>() {
                }.getType());
        // A null list from the preference gives an empty popup rather than an error.
        for (String quantity : quantities == null ? java.util.Collections.<String>emptyList() : quantities) {
            TextView item = new TextView(anchor.getContext());
            styleItemText(item);
            item.setText(quantity);
            item.setOnClickListener(v -> {
                // The row text is trimmed before parsing, so " 10 " sends 10.
                listener.sendGift("0", Integer.parseInt(quantity.trim()));
                popup.dismiss();
            });
            list.addView(item);
        }
        // This also fires after a row tap, since the tap calls dismiss.
        popup.setOnDismissListener(listener::giftSendDismiss);
        popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.END, 0, 0);
        return popup;
    }

    /** The look of one quantity row. */
    public static void styleItemText(TextView item) {
        item.setTextColor(0xFFFFFFFF);
        item.setGravity(Gravity.CENTER);
        item.setPadding(24, 12, 24, 12);
    }
}
