/*
 * Bottom input dialog for replying to a trend entry or to one of its comments. showReply opens it
 * with the target ids and a hint, and submitComment posts the typed text through
 * ApiHelper.replyTrend. On a successful response it shows a toast, clears the input, tells the
 * ReplyListener and closes. On error the server message is shown as a toast and the dialog stays
 * open.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.mvp.bean.TrendReply;
import com.valvivio.video.utils.ToastUtils;

public class PublicReplyDialog extends Dialog {
    private AppCompatEditText commentInput;
    private AppCompatImageView commitButton;

    /**
     * The context passed to the constructor, used for toasts inside the request callbacks.
     */
    private Context context;
    /**
     * Both ids are set by showReply and sent unchanged to replyTrend; until then both are 0.
     */
    private int replyId;
    private int trendId;

    /**
     * Public, and also set through setListener; null means success is not reported.
     */
    public ReplyListener listener;

    public PublicReplyDialog(Context context) {
        super(context, R.style.NoTitle_Dialog_SoftInput);
        this.context = context;
        setContentView(R.layout.dialog_show_input);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            // Clearing the dim flag and setting the dim amount to 0 keeps the screen behind the
            // dialog fully visible.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setDimAmount(0f);
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        commentInput = findViewById(R.id.et_reply_comment);
        commitButton = findViewById(R.id.commit_reply);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitComment();
            }
        });
        // Focus is requested once, when the views are built, so the input is ready when the dialog
        // appears.
        commentInput.requestFocus();
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
    }

    /**
     * Shows first and then sets ids, text and hint; a null replyText falls back to the generic
     * reply hint. Plain show is not overridden and would keep the previous ids.
     */
    public void showReply(int trendId, int id, SpannableString replyText) {
        super.show();
        this.replyId = id;
        this.trendId = trendId;
        commentInput.setText("");
        if (replyText != null) {
            commentInput.setHint(replyText);
        } else {
            commentInput.setHint(R.string.hint_reply);
        }
    }

    private void submitComment() {
        // Empty input shows the reply hint as a toast and sends nothing; text made only of
        // whitespace is not empty and is sent.
        if (TextUtils.isEmpty(commentInput.getText())) {
            ToastUtils.show(getContext(), R.string.hint_reply);
            return;
        }

        ApiHelper.replyTrend(trendId, replyId, commentInput.getText().toString(), new f<TrendReply>() {
            @Override
            public void onSuccess(Response<TrendReply> response) {
                // Only a response whose body() is non-null counts as success. Otherwise the dialog
                // stays open with the text kept.
                if (response.body() != null) {
                    ToastUtils.show(context, R.string.comment_success);
                    commentInput.setText("");
                    if (listener != null) {
                        listener.onReplySuccess();
                    }
                    dismiss();
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                // The server message is shown as it is.
                ToastUtils.show(context, message);
            }
        });
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    public interface ReplyListener {
        void onReplySuccess();
    }
}
