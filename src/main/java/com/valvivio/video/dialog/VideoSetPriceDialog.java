/*
 * Price dialog: confirm reads the input and sends it with the vid through ApiHelper.setVideoPrice.
 * On success it closes and reports the same int. On an error reply it toasts the message and stays
 * open for another try.
 */
package com.valvivio.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.callback.NumberCallback;
import com.valvivio.video.utils.ToastUtils;

/** Sets the price of a saved live video; the callback gets the price once the server took it. */
public class VideoSetPriceDialog extends Dialog {

    public VideoSetPriceDialog(Activity activity, String vid, NumberCallback callback) {
        super(activity, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_video_set_price);
        EditText priceInput = findViewById(R.id.video_price_input);
        findViewById(R.id.video_price_confirm).setOnClickListener(v -> {
            String text = priceInput.getText().toString();
            // Empty input does nothing: no request is sent and no message is shown.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // Parsed as a decimal int, so "150" gives 150; the lambda captures it, so the number
            // reported is the one that was sent.
            int price = Integer.parseInt(text);
            ApiHelper.setVideoPrice(price, vid, new f<String>() {
                @Override
                public void onSuccess(Response<String> response) {
                    dismiss();
                    callback.onNumber(price);
                }

                @Override
                public void onLotusError(int code, String message) {
                    // Calling super keeps the base error handling before the toast.
                    super.onLotusError(code, message);
                    ToastUtils.show(activity, message);
                }
            });
        });
    }
}
