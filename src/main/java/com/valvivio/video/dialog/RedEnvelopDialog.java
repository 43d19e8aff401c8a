/*
 * Full-screen dialog for opening a red envelope from a chat message. showEnvelope stores the
 * envelope, fills in avatar, title and coin amount, then shows the dialog. The label text is set
 * apart from this through setTimeText. Tapping that label calls the open listener once one is set,
 * and the close button calls the close listener. Each closes the dialog first and then passes the
 * stored envelope on.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.mvp.util.image.ImageLoader;

/**
 * 打开红包
 */
public class RedEnvelopDialog extends Dialog {

    private ImageView headImage;
    private AppCompatTextView titleText;
    private AppCompatTextView timeText;
    private AppCompatTextView coinText;

    /**
     * The last envelope given to showEnvelope, passed to both listeners; null before the first
     * call.
     */
    private ChatMessageEntity.RedEnvelop envelope;

    public RedEnvelopDialog(@NonNull Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        // 设置内容
        setContentView(R.layout.dialog_open_red_pack_layout);
        // 设置点击外部可取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 设置宽高
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        // 初始化控件
        initViews();
    }

    private void initViews() {
        findViewById(R.id.open_red_pack_close).setOnClickListener(this::onCloseClick);
        headImage = findViewById(R.id.open_red_pack_head);
        titleText = findViewById(R.id.open_red_pack_title);
        timeText = findViewById(R.id.open_red_pack_time);
        coinText = findViewById(R.id.open_red_pack_coin);
    }

    private CloseListener closeListener;

    private void onCloseClick(View view) {
        // Without a close listener the close button does nothing, though back and outside taps
        // still cancel the dialog.
        if (closeListener != null) {
            dismiss();
            closeListener.close(envelope);
        }
    }

    private void bindData() {
        if (envelope == null) {
            return;
        }

        // A null or empty logo URL falls back to the default avatar drawable.
        if (TextUtils.isEmpty(envelope.logoUrl)) {
            headImage.setImageResource(R.drawable.somebody);
        } else {
            ImageLoader.loadAvatar(headImage, envelope.logoUrl);
        }

        titleText.setText(envelope.title);
        // The coin count followed by the literal coin unit, so 50 reads "50金币".
        coinText.setText(envelope.coin + "金币");
    }

    public void setTimeText(String time, int size) {
        if (timeText == null) {
            return;
        }
        // The size is in scaled pixels, so it follows the user's font scale.
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        timeText.setText(time);
    }

    public boolean isSnatched() {
        // True only when the label is exactly the single character "抢"; any other text returns
        // false.
        return timeText != null && TextUtils.equals("抢", timeText.getText());
    }

    public void showEnvelope(ChatMessageEntity.RedEnvelop envelop) {
        envelope = envelop;
        bindData();
        super.show();
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void setOpenListener(OpenListener listener) {
        if (listener != null) {
            // The open action is bound to the label itself, and passing null removes it so tapping
            // does nothing.
            timeText.setOnClickListener(view -> onOpenClick(listener, view));
        } else {
            timeText.setOnClickListener(null);
        }
    }

    private void onOpenClick(OpenListener listener, View view) {
        dismiss();
        listener.openRedEnvelop(envelope);
    }

    public interface OpenListener {
        void openRedEnvelop(ChatMessageEntity.RedEnvelop envelop);
    }

    public interface CloseListener {
        void close(ChatMessageEntity.RedEnvelop envelop);
    }
}
