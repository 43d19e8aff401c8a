/*
 * A non-cancelable dialog showing the price rise. The buttons call the listener, and quit also
 * dismisses. Its state is two flags plus an optional CountDownTimer. Each onStart starts a fresh
 * PREVIEW_MILLIS countdown unless the difference is paid, time is up, or a timer already runs.
 * onStop cancels it, and onFinish reports onPreviewEnd unless paid. The host moves the state with
 * markPaid, showTimeUp and resetState. updateECoin reveals the balance line with the amount passed
 * in.
 */
package com.valvivio.video.activity_new.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;

/**
 * Shown when the anchor raises the room price while it is watched: the viewer previews for a
 * while, then must pay the difference, recharge or quit.
 */
public class PriceDifferenceDialog extends LiveRoomDialog {
    /** Length of the preview once the price rose; the code names none, so one minute. */
    static final long PREVIEW_MILLIS = 60_000L;

    public interface OnActionListener {
        void onPreviewEnd();

        void onPay();

        void onQuit();

        void onRecharge();
    }

    /**
     * The price rise that every message string shows, fixed at construction.
     */
    private final int margin;
    private final TextView messageView;
    private final TextView balanceView;
    private OnActionListener listener;
    /**
     * Non-null only while a countdown is running. cancelPreview and onFinish set it back to null.
     */
    private CountDownTimer previewTimer;
    /**
     * Either flag set to true keeps onStart from starting a new countdown. Only resetState clears
     * both.
     */
    private boolean paid;
    private boolean timeUp;

    public PriceDifferenceDialog(Context context, String logoUrl, int margin) {
        super(context, R.style.NoTitle_Dialog);
        this.margin = margin;
        setContentView(R.layout.dialog_price_difference);
        // Back cannot close the dialog, so the quit button is the only dismiss the user has.
        setCancelable(false);
        messageView = findViewById(R.id.price_difference_message_tv);
        balanceView = findViewById(R.id.price_difference_balance_tv);
        ImageView logoView = findViewById(R.id.price_difference_logo_iv);
        // Glide gets the application context, so the request is not tied to the activity's
        // lifecycle.
        Glide.with(context.getApplicationContext()).load(logoUrl).into(logoView);
        findViewById(R.id.price_difference_pay_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPay();
            }
        });
        findViewById(R.id.price_difference_recharge_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRecharge();
            }
        });
        findViewById(R.id.price_difference_quit_btn).setOnClickListener(v -> {
            // The dialog is dismissed before onQuit runs, so the listener sees it already closed.
            dismiss();
            if (listener != null) {
                listener.onQuit();
            }
        });
        // Sets up the first preview text at full length, here 60 seconds.
        resetState();
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /** Back to the preview state: the preview runs again from its start when the dialog shows. */
    public void resetState() {
        // Cancelling and clearing the timer lets the next onStart count the whole minute again.
        cancelPreview();
        paid = false;
        timeUp = false;
        messageView.setText(getContext().getString(R.string.price_difference_preview, margin,
                PREVIEW_MILLIS / 1000));
    }

    /** The preview is over: only paying, recharging or quitting remain. */
    public void showTimeUp() {
        // The timer is cancelled so the preview text cannot replace the time-up text on the next
        // tick.
        cancelPreview();
        timeUp = true;
        messageView.setText(getContext().getString(R.string.price_difference_time_up, margin));
    }

    /** The difference is paid: the preview no longer ends. */
    public void markPaid() {
        // The flag is set before cancelling, so a countdown that has just finished also skips
        // onPreviewEnd.
        paid = true;
        cancelPreview();
    }

    /**
     * Only this call reveals the balance line; the dialog never hides it again.
     */
    public void updateECoin(long ecoin) {
        balanceView.setText(getContext().getString(R.string.price_difference_balance, ecoin));
        balanceView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The previewTimer check keeps a second onStart from starting a parallel countdown.
        if (paid || timeUp || previewTimer != null) {
            return;
        }
        previewTimer = new CountDownTimer(PREVIEW_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the seconds up. For example, 59 001 ms shows 60 and 58 000 ms shows 58,
                // so the display never reads 0 while time is still left.
                messageView.setText(getContext().getString(R.string.price_difference_preview, margin,
                        (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Clearing the field first lets a later onStart run a new countdown once the state
                // has been reset.
                previewTimer = null;
                // paid is checked again because markPaid may land just as the countdown ends.
                if (!paid && listener != null) {
                    listener.onPreviewEnd();
                }
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown does not resume. Hiding and showing the dialog again in the same state
        // restarts the full minute.
        cancelPreview();
    }

    private void cancelPreview() {
        if (previewTimer != null) {
            previewTimer.cancel();
            previewTimer = null;
        }
    }
}
