/*
 * Bottom sheet for sending a red pack to a room in one of three modes: countdown (7), time-limited
 * (6) or rain (8). The option handlers and show() all reset the checked state, labels, visible
 * sections and inputs. onSendClicked validates the fields for the current mode, then calls
 * sendRedPack, which closes the dialog and sends the request through LiveRepository.createShow.
 * mode is the single piece of state shared by these steps and decides which checks run and what is
 * sent.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.mvp.net.LiveRepository;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.ApiObserver;
import com.valvivio.video.utils.ToastUtils;

import java.util.Objects;

public class RedPackDialog extends Dialog {

    private AppCompatEditText moneyInput,countInput,timeInput,descInput;
    private AppCompatCheckedTextView countdownOption, timeLimitOption, rainOption;
    private AppCompatTextView timeTypeText,timeDescText, rainHintText;
    private View countLayout, timeLayout, descLayout;
    private int mode = 7;//7为倒计时，6为限时，8为红包雨
    private final String roomId;
    private final Context context;
    private AppCompatButton sendButton;
    /**
     * Fetched after the views are bound and used by the close and send handlers to hide the
     * keyboard, which the window is set to keep visible.
     */
    private final InputMethodManager inputMethodManager;

    public RedPackDialog(@NonNull Context context, String roomId) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        this.context = context;
        this.roomId = roomId;
        setContentView(R.layout.dialog_red_pack);
        // requireNonNull fails fast if the dialog has no window. The later getWindow() calls rely
        // on that check.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        initViews();
        bindListeners();
        // Assigned last, but no click can reach the handlers that use it before the constructor
        // returns.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        findViewById(R.id.dialog_red_pack_close).setOnClickListener(this::onCloseClicked);
        countdownOption = findViewById(R.id.dialog_time_red_pack);
        timeLimitOption = findViewById(R.id.dialog_time_limit_red_pack);
        rainOption = findViewById(R.id.dialog_red_pack_rain);
        moneyInput = findViewById(R.id.dialog_red_pack_money);
        countInput = findViewById(R.id.dialog_red_pack_number);
        timeInput = findViewById(R.id.dialog_red_pack_time);
        timeTypeText = findViewById(R.id.dialog_red_pack_time_type);
        timeDescText = findViewById(R.id.dialog_red_pack_time_desc);
        descInput = findViewById(R.id.dialog_red_pack_desc);
        sendButton = findViewById(R.id.dialog_red_pack_send);
        countLayout = findViewById(R.id.dialog_red_pack_number_layout);
        timeLayout = findViewById(R.id.dialog_red_pack_time_layout);
        descLayout = findViewById(R.id.dialog_red_pack_desc_layout);
        rainHintText = (AppCompatTextView) findViewById(R.id.envelop_rain_hint);
    }

    /**
     * Dismisses and then hides the soft keyboard using the clicked view's window token, because
     * the window is in always-visible input mode.
     */
    private void onCloseClicked(View view) {
        dismiss();
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void bindListeners() {
        countdownOption.setOnClickListener(this::onCountdownClicked);
        timeLimitOption.setOnClickListener(this::onTimeLimitClicked);
        rainOption.setOnClickListener(this::onRainClicked);
        sendButton.setOnClickListener(this::onSendClicked);
    }

    /**
     * Countdown and time-limited modes show the same three sections and differ only in the mode
     * code and the two labels. Switching modes always clears all four inputs.
     */
    private void onCountdownClicked(View view) {
        mode = 7;
        countdownOption.setChecked(true);
        timeLimitOption.setChecked(false);
        rainOption.setChecked(false);
        timeTypeText.setText("倒计时");
        timeDescText.setText("（倒计时结束可抢）");
        countLayout.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.VISIBLE);
        descLayout.setVisibility(View.VISIBLE);
        rainHintText.setVisibility(View.GONE);
        moneyInput.setText("");
        countInput.setText("");
        timeInput.setText("");
        descInput.setText("");
    }

    private void onTimeLimitClicked(View view) {
        mode = 6;
        countdownOption.setChecked(false);
        timeLimitOption.setChecked(true);
        rainOption.setChecked(false);
        timeTypeText.setText("限时");
        timeDescText.setText("（限定时间内可抢）");
        countLayout.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.VISIBLE);
        descLayout.setVisibility(View.VISIBLE);
        rainHintText.setVisibility(View.GONE);
        moneyInput.setText("");
        countInput.setText("");
        timeInput.setText("");
        descInput.setText("");
    }
    /**
     * Rain mode keeps only the amount field, which it clears. The count, time and description
     * sections become INVISIBLE rather than GONE, so they keep their space and the sheet's height
     * does not change. Their old text is left in place, but onSendClicked never reads it in this
     * mode.
     */
    private void onRainClicked(View view) {
        mode = 8;
        countdownOption.setChecked(false);
        timeLimitOption.setChecked(false);
        rainOption.setChecked(true);
        moneyInput.setText("");
        rainHintText.setVisibility(View.VISIBLE);
        countLayout.setVisibility(View.INVISIBLE);
        timeLayout.setVisibility(View.INVISIBLE);
        descLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Checks run in order and stop at the first failure, which is reported with a toast. The
     * amount is checked first in every mode: it must be non-empty, must not start with 0 and must
     * be at least 88. For example, "9" fails the length test, "87" fails the value test and "88"
     * passes. The leading-zero checks also mean a non-empty numeric field never parses to 0.
     */
    private void onSendClicked(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        String money = Objects.requireNonNull(moneyInput.getText()).toString();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.show(context, "红包金额不能空哦~");
            return;
        }
        if (money.startsWith("0")) {
            ToastUtils.show(context, "有效的金额不能以0开头哦~");
            return;
        }
        if (money.length() < 2 || Integer.parseInt(money) < 88) {
            ToastUtils.show(context, "最低金额是88哦~");
            return;
        }
        // Non-rain modes also require a count from 1 to 100 that is no larger than the amount, so
        // 88 with count 100 is rejected and 100 with 100 is accepted. They require a time from 3
        // to 300, and a blank description falls back to a default greeting. ClickUtils.isFastClick
        // is checked just before sending, so a toast replaces a second rapid request.
        if (mode != 8) {
            String number = Objects.requireNonNull(countInput.getText()).toString();
            if (TextUtils.isEmpty(number)) {
                ToastUtils.show(context, "红包个数不能空哦~");
                return;
            }
            if (number.startsWith("0")) {
                ToastUtils.show(context, "有效的红包个数不能以0开头哦~");
                return;
            }
            if (Integer.parseInt(number) > 100) {
                ToastUtils.show(context, "红包个数不能大于100哦~");
                return;
            }
            if (Integer.parseInt(money) < Integer.parseInt(number)) {
                ToastUtils.show(context, "红包个数不能大于红包金额哦~");
                return;
            }
            String time = Objects.requireNonNull(timeInput.getText()).toString();
            if (TextUtils.isEmpty(time)) {
                if (mode == 7) {
                    ToastUtils.show(context, "倒计时不能空哦~");
                } else {
                    ToastUtils.show(context, "限时不能空哦~");
                }
                return;
            }
            if (time.startsWith("0")) {
                ToastUtils.show(context, "有效的计时不能以0开头哦~");
                return;
            }
            if (Integer.parseInt(time) < 3 || Integer.parseInt(time) > 300) {
                ToastUtils.show(context, "有效的计时为3~300哦~");
                return;
            }
            String desc =Objects.requireNonNull(descInput.getText()).toString();
            if (TextUtils.isEmpty(desc)) {
                desc = "恭喜发财，大吉大利";
            }
            if(com.bytedance.utils.ClickUtils.isFastClick()){
                ToastUtils.show(context, "休息一下~");
                return;
            }
            sendRedPack(Integer.parseInt(money), Integer.parseInt(time), Integer.parseInt(number),
                    desc, mode, roomId);
        }else{
            if(com.bytedance.utils.ClickUtils.isFastClick()){
                ToastUtils.show(context, "休息一下~");
                return;
            }
            // Rain sends a fixed greeting with time and count set to 0, because those fields are
            // not shown in this mode.
            String desc = "恭喜发财，大吉大利";
            sendRedPack(Integer.parseInt(money), 0, 0,
                    desc, mode, roomId);
        }
    }

    /**
     * The dialog is dismissed before the request is subscribed, so the sheet closes even while the
     * call is pending. onNext and onApiError dismiss again, and an API error is shown as a toast
     * through the dialog's own context.
     */
    public void sendRedPack(int money, int time, int number, String desc, int mode, String roomId) {
        dismiss();
        LiveRepository.INSTANCE.createShow(money, time, number, desc, mode, roomId).subscribe(new ApiObserver<Object>() {
            @Override
            public void onNext(Object obj) {
                RedPackDialog.this.dismiss();
            }
            @Override
            protected void onApiError(ApiException e) {
                RedPackDialog.this.dismiss();
                ToastUtils.show(RedPackDialog.this.getContext(), e.getMessage());
            }
        });
    }

    /**
     * Every opening starts from a clean countdown form regardless of the mode or text left from
     * the previous session. The reset runs before super.show() so the form is never drawn in its
     * old state.
     */
    @Override
    public void show() {
        mode = 7;
        //隐藏红包雨提示
        rainHintText.setVisibility(View.GONE);
        countdownOption.setChecked(true);
        timeLimitOption.setChecked(false);
        rainOption.setChecked(false);
        timeTypeText.setText("倒计时");
        timeDescText.setText("（倒计时结束可抢）");

        countLayout.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.VISIBLE);
        descLayout.setVisibility(View.VISIBLE);

        moneyInput.setText("");
        countInput.setText("");
        timeInput.setText("");
        descInput.setText("");
        super.show();
    }
}
