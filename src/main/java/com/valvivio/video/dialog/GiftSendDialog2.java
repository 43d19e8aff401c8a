/*
 * Shows a bottom-right sheet that sends one gift as soon as it is created and again on each tap of
 * its continuous-send button, keeping the running total within the caller's maximum. Callers build
 * it with create, then setParams (required, or onCreate throws) and optionally setCallback and
 * setMargins, before showing it. sendGift compares sentCount with maxCount, shows the confirmed
 * amount in the bubble, restarts the button animation and posts the send request. When the
 * button's animation ends, the dialog dismisses itself, and dismiss reports to the callback.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.net.LiveRepository;
import com.valvivio.video.observer.BaseObserver;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.ContinuousSendButton;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.popwindow.PopWindowContract;

public class GiftSendDialog2 extends Dialog {

    /**
     * Optional insets for the container view; when null, the layout's own margins stay in place.
     */
    private GiftSendDialog.Margins margins;
    private BubbleFigureView bubbleView;
    private ContinuousSendButton sendButton;

    /**
     * Copied from params in onCreate; sentCount is only ever increased, so a reused instance keeps
     * its earlier total.
     */
    private int maxCount;
    private int sentCount;

    @NonNull
    private PopWindowContract.GiftParams params;

    @Nullable
    private PopWindowContract.GiftSendCallback callback;

    public GiftSendDialog2(@NonNull Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
    }

    public static GiftSendDialog2 create(Context context) {
        return new GiftSendDialog2(context);
    }

    public GiftSendDialog2 setParams(PopWindowContract.GiftParams params) {
        this.params = params;
        return this;
    }

    public GiftSendDialog2 setCallback(PopWindowContract.GiftSendCallback callback) {
        this.callback = callback;
        return this;
    }

    public GiftSendDialog2 setMargins(GiftSendDialog.Margins margins) {
        this.margins = margins;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs after super.onCreate, so params must be set before the dialog is first
        // shown.
        if (params == null) {
            throw new IllegalArgumentException("ParamsHolder can't be null");
        }

        // init window
        setCanceledOnTouchOutside(true);

        // init window attributes
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            wl.windowAnimations =  R.style.Dialog_Anim_Slide;
            window.setAttributes(wl);
            // remove background
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.layout_yzb_prop_send);

        View containerView = findViewById(R.id.view_container);
        if (margins != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerView.getLayoutParams();
            layoutParams.topMargin = margins.top;
            layoutParams.rightMargin = margins.right;
            layoutParams.leftMargin = margins.left;
            layoutParams.bottomMargin = margins.bottom;
            containerView.setLayoutParams(layoutParams);
        }
        maxCount = params.maxCount;

        bubbleView = findViewById(R.id.bfv);
        sendButton = findViewById(R.id.btn_continuous_send_gift);
        // If the animation finishes without another tap, the dialog closes itself.
        sendButton.setAnimationCallback(this::dismiss);
        sendButton.setOnClickListener(this::onSendClick);

        // The first gift goes out on creation, without any tap.
        sendGift();
    }

    private void onSendClick(View view) {
        sendGift();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    private void sendGift() {
        // On overflow the hint is shown and the dialog dismissed, and then the confirmCount check
        // below stops the send, because maxCount - sentCount is then zero or less.
        boolean overflow = sentCount >= maxCount;
        if (overflow) {
            ToastUtils.show(YZBApplication.getContext(), R.string.gift_send_number_out_of_bounds_hint);
            dismiss();
        }

        // parseInt throws NumberFormatException when params.count is not an integer string.
        int step = Integer.parseInt(params.count);
        // Example with maxCount 10 and count "3": taps send 3, 3, 3 (sentCount 9). The next tap
        // gives min(1, 3) = 1, so 1 is sent while sentCount becomes 12. The tap after that
        // overflows, and min(-2, 3) returns early.
        int confirmCount = Math.min(maxCount - sentCount, step);
        if (confirmCount < 1) {
            return;
        }
        sentCount += step;

        bubbleView.showFigure(confirmCount, 2000);
        if (!overflow) {
            sendButton.startAnimation();
        }
        // The observer overrides nothing, so the dialog does not react to the result; whatever
        // BaseObserver does is all that happens.
        LiveRepository.INSTANCE.sendGift(
                params.giftId, params.toUser, String.valueOf(confirmCount),
                params.vid, params.extra, params.source
        ).subscribe(new BaseObserver<JsonApi<Object>>() {

        });
    }

}
