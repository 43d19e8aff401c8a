/*
 * Shows a centred, wrap-content dialog that tells the user their balance is too low and offers to
 * leave or recharge. The constructor inflates the layout and calls initViews, which sizes the
 * window and wires both buttons. showSpikeFailTips can be called afterwards to fill the amount
 * line with a formatted, highlighted message. Recharging either posts a RechargeEvent on the
 * default EventBus or opens CashInActivityEx, depending on the host and the build channel.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.activity.CashInActivityEx;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.mvp.event.RechargeEvent;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

public class BalanceNotEnoughDialog extends Dialog {

    private AppCompatTextView leaveButton;
    private AppCompatTextView rechargeButton;
    private AppCompatTextView rechargeHint;
    private AppCompatTextView amountText;
    /**
     * Kept so the recharge handler can test whether the host is a PlayerActivity and can start
     * activities from it.
     */
    private Context context;

    public BalanceNotEnoughDialog(@NonNull Context context) {
        super(context, R.style.NoTitle_Dialog);
        this.context = context;
        setContentView(R.layout.dialog_balance_is_not_enough);
        initViews();
    }

    /**
     * Fills the recharge_amount_tv view. diffPrice is formatted into the spike_fail_tips string
     * and handed to DisplayUtils.setHighlightText with two colour resources and -1.
     */
    public void showSpikeFailTips(long diffPrice) {
        String text = String.format(context.getString(R.string.spike_fail_tips), diffPrice);
        DisplayUtils.setHighlightText(context, amountText, text, R.color.color_3, R.color.pk_color, -1);
    }

    private void initViews() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        amountText = findViewById(R.id.recharge_amount_tv);
        leaveButton = findViewById(R.id.tv_leave);
        rechargeButton = findViewById(R.id.tv_recharge);
        rechargeHint = findViewById(R.id.recharge_hint);
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The in-room path applies only when the dialog was built with a PlayerActivity context
        // and BuildChannel.isRechargeInRoom() is true. In that case the event reaches EventBus
        // subscribers and no activity is started. Any other context opens CashInActivityEx. The
        // dialog is dismissed in both cases.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof PlayerActivity && BuildChannel.isRechargeInRoom()) {
                    EventBus.getDefault().post(new RechargeEvent());
                } else {
                    context.startActivity(new Intent(context, CashInActivityEx.class));
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
