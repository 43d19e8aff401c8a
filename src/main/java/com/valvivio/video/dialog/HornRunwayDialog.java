/*
 * Bottom, full-width input dialog for a horn message: the user types text, sees it copied into a
 * marquee preview, and taps send to pass the text to HornRunwayCallback. The constructor sets up
 * the window and views once, so one instance can be shown many times. show resets the input and
 * preview on every showing, and dismiss hides the soft keyboard before closing. A text watcher
 * enables the send button only while the input has text.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.view.TextEditTextView;

import java.util.Objects;

/**
 * 喇叭传音
 */
public class HornRunwayDialog extends Dialog {

    /**
     * May be null, in which case tapping send does nothing.
     */
    private final HornRunwayCallback callback;

    private AppCompatTextView previewView;
    private TextEditTextView editText;
    private AppCompatCheckedTextView sendButton;

    public HornRunwayDialog(@NonNull Context context, HornRunwayCallback callback) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        this.callback = callback;
        // 底部显示
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        // 设置内容
        setContentView(R.layout.dialog_horn_run_way);
        // 设置点击外部可取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 设置宽高
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        // 清除 flag
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // 初始化控件
        setupViews();
    }

    private void setupViews() {
        AppCompatTextView senderNickName = findViewById(R.id.horn_sender_nick_name);
        if (YZBApplication.getCurrentUser() != null) {
            // The nickname and a full-width colon are shown before the message; with no current
            // user, the label keeps its layout text.
            senderNickName.setText(YZBApplication.getCurrentUser().getNickname() + "：");
        }
        previewView = findViewById(R.id.horn_marquee_preview);
        editText = findViewById(R.id.horn_edit_text_view);
        sendButton = findViewById(R.id.horn_send_button);
        sendButton.setOnClickListener(this::onSendClick);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text unchecks and disables send and puts the hint back in the preview; any
                // text enables send and is mirrored as typed.
                if (TextUtils.isEmpty(s)) {
                    sendButton.setChecked(false);
                    sendButton.setClickable(false);
                    previewView.setText("最多20个字哦~");
                } else {
                    sendButton.setChecked(true);
                    sendButton.setClickable(true);
                    previewView.setText(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void onSendClick(View view) {
        if (callback != null) {
            // The text goes out as typed, untrimmed, and the dialog stays open, so closing it is
            // left to the callback or the user.
            String text = Objects.requireNonNull(editText.getText()).toString();
            callback.hornRunwaySendCallback(text);
        }
    }

    @Override
    public void show() {
        // The reset runs after super.show; setText("") also fires the watcher, so every showing
        // starts with send disabled.
        super.show();

        if (previewView != null) {
            previewView.setText("最多20个字哦~");
        }

        if (editText != null) {
            editText.setText("");
            editText.setHint("最多20个字哦~");
        }
    }

    @Override
    public void dismiss() {
        // 隐藏软键盘
        if (sendButton != null) {
            // The keyboard is hidden using the send button's window token, and the null check
            // skips this if the views were never found.
            InputMethodManager inputView = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputView.hideSoftInputFromWindow(sendButton.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public interface HornRunwayCallback {
        /**
         * 回调
         *
         * @param text 发送的文本
         */
        void hornRunwaySendCallback(String text);
    }
}
