/*
 * Shows a full-screen translucent dialog that hosts an EnvelopRainFrameLayout animation. startRain
 * shows the dialog and passes the start and end time strings to the container. When the container
 * reports that the rain has ended, the dialog forwards this to the optional RainEndListener.
 * dismiss stops the rain before the window closes.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ccvideo.R;
import com.valvivio.video.view_new.EnvelopRainFrameLayout;

import java.util.Objects;

public class EnvelopRainDialog extends Dialog {
    private final EnvelopRainFrameLayout rainContainer;
    private RainEndListener listener;

    public EnvelopRainDialog(@NonNull Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        setContentView(R.layout.dialog_envelop_rain_layout);
        rainContainer = findViewById(R.id.envelop_rain_container);
        rainContainer.setOnEnvelopRainListener(this::onRainEnded);
        // requireNonNull throws here at once if the dialog has no window, instead of failing later
        // in setAttributes.
        WindowManager.LayoutParams attributes = Objects.requireNonNull(getWindow()).getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    /**
     * Does not dismiss the dialog itself; closing when the rain ends is left to the listener.
     */
    private void onRainEnded() {
        if (listener != null) {
            listener.onEnvelopRainEnd();
        }
    }

    public void startRain(String startTime, String endTime) {
        super.show();
        rainContainer.startRain(startTime, endTime);
    }

    @Override
    public void dismiss() {
        rainContainer.stopRain();
        super.dismiss();
    }

    public void setOnRainEndListener(EnvelopRainDialog.RainEndListener listener) {
        this.listener = listener;
    }

    public interface RainEndListener {
        void onEnvelopRainEnd();
    }
}
