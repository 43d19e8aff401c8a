/*
 * Shows a centred popup that cannot be cancelled, announcing a ranking event from a SurpassEntity
 * with an avatar and a coloured HTML message. It closes either through the close icon or through a
 * five-second countdown. showSpike fills the views, restarts the countdown and shows the dialog.
 * CountdownHandler ticks on the calling thread's Looper and dismisses the dialog when the count
 * runs out. dismiss clears pending ticks, so a closed dialog stops counting.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.view.CircleImageView;

import java.lang.ref.SoftReference;

public class SpikeRankDialog extends Dialog {

    private CircleImageView avatarView;
    private AppCompatTextView spikeTextView;
    private AppCompatImageView closeButton;
    private Context context;
    private CountdownHandler countdownHandler;

    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Seconds left before the dialog closes itself; each showSpike resets it to 5, and
     * CountdownHandler decrements it.
     */
    private int remainingSeconds = 5;

    public SpikeRankDialog(@NonNull Context context, DialogInterface.OnDismissListener listener) {
        super(context, R.style.NoTitle_Dialog);
        this.context = context;
        this.dismissListener = listener;
        setContentView(R.layout.dialog_spike_rank_living);
        initViews();
    }

    private void initViews() {
        Window dialogWindow = getWindow();
        if(dialogWindow != null) {
        WindowManager.LayoutParams windowLayoutParams = dialogWindow.getAttributes();
            windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(windowLayoutParams);
        }

        // Back presses and taps outside do not close it; only the close icon or the countdown
        // does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        avatarView = findViewById(R.id.ic_user_photo);
        spikeTextView = findViewById(R.id.tv_spike_content);
        closeButton =  findViewById(R.id.ic_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showSpike(ChatMessageEntity.SurpassEntity entity) {
        try {
            remainingSeconds = 5;
            // Cancelling the old handler's messages before creating a new one means a second spike
            // restarts the five-second window instead of running two countdowns.
            if (countdownHandler != null) {
                countdownHandler.removeCallbacksAndMessages(null);
            }
            countdownHandler = new CountdownHandler(this);
            // The first tick runs at once (5 to 4), then one tick per second: 0 is reached at
            // about four seconds, and the tick at about five seconds dismisses the dialog.
            countdownHandler.sendEmptyMessage(0);
            if (entity != null) {
                // For a stealth sender, the entity's from field is overwritten with the
                // mystery-man text, so the #from# placeholder below shows that text instead of the
                // sender's name.
                if (entity.getStealth()) {
                    avatarView.setImageResource(R.drawable.ic_mystery_man);
                    entity.setFrom(context.getString(R.string.mystery_man));
                } else {
                    Glide.with(context).load(entity.getFromLogourl()).into(avatarView);
                }
                // Each value is wrapped in a font tag with a fixed highlight colour and swapped in
                // for its placeholder. For example, the format "#from# is now #rank#" with from A
                // and rank 3 shows A and 3 in colour. With an empty format the text view keeps its
                // previous text.
                String from = "<font color=\"#F9E150\">" + entity.getFrom() + "</font>";
                String rankTypeText = "<font color=\"#F9E150\">" + entity.getRankTypeText()+ "</font>";
                String rank = "<font color=\"#F9E150\">" + entity.getRank()+ "</font>";
                String run_msg_format = entity.getRun_msg_format();
                if (!TextUtils.isEmpty(run_msg_format)) {
                    String str = run_msg_format.replace("#from#", from).replace("#rankTypeText#", rankTypeText).replace("#rank#", rank);
                    spikeTextView.setText(Html.fromHtml(str));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Removing all pending messages stops the countdown whichever way the dialog is closed.
        super.dismiss();
        if(countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Ticks once per second and closes the dialog when the countdown reaches zero.
     */
    static class CountdownHandler extends Handler {

        /**
         * A soft reference lets the dialog be collected while ticks are pending; if it has been
         * collected, the tick does nothing and posts no further ticks.
         */
        private SoftReference<SpikeRankDialog> dialogRef;

        public CountdownHandler(SpikeRankDialog dialog) {
            dialogRef = new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SpikeRankDialog dialog = dialogRef.get();
            if(dialog != null) {
                if (dialog.remainingSeconds <= 0) {
                    // The listener given to the constructor is called only here, when the
                    // countdown ends, and not when the close icon dismisses the dialog.
                    dialog.dismiss();
                    dialog.dismissListener.onDismiss(dialog);
                } else {
                    dialog.remainingSeconds--;
                    sendEmptyMessageDelayed(0, 1000L);
                }
            }
        }
    }
}
