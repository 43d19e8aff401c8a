/*
 * Asks the user to confirm deleting one trend and, on confirm, deletes it through ApiHelper.
 * showForTrend shows the dialog and stores the id that the delete button later sends, while the
 * cancel button only dismisses. On success it shows a toast, posts an EventBusMessage built with
 * 50 to the default EventBus, and dismisses. On failure it shows a toast and stays open.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.utils.ToastUtils;

public class DeleteTrendDialog extends Dialog {
    private Context context;
    /**
     * The id that deleteTrend sends. It is set by showForTrend and stays 0 until then.
     */
    private int trendId;
    private AppCompatTextView deleteView;
    private AppCompatTextView cancelView;

    public DeleteTrendDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        this.context = context;
        setContentView(R.layout.dialog_delete_trend);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        deleteView = (AppCompatTextView) findViewById(R.id.tv_delete);
        cancelView = (AppCompatTextView) findViewById(R.id.tv_cancel);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTrend();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 根据trendId显示
     */
    public void showForTrend(int trendId) {
        // The id is stored right after showing, and deleteTrend reads it only when the delete
        // button is pressed.
        super.show();
        this.trendId = trendId;
    }

    private void deleteTrend() {
        // The request is asynchronous, so the dialog stays open until onSuccess dismisses it.
        ApiHelper.deleteTrend(trendId, new com.lzy.okgo.b.f<Object>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<Object> response) {
                ToastUtils.show(DeleteTrendDialog.this.context, R.string.delete_trends_sucess);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusMessage(50));
                DeleteTrendDialog.this.dismiss();
            }

            @Override
            public void onLotusError(int code, String message) {
                // Runs the base error handling first, then adds a failure toast. The dialog is
                // left open so the user can try again or cancel.
                super.onLotusError(code, message);
                ToastUtils.show(DeleteTrendDialog.this.context, R.string.delete_trends_fail);
            }
        });
    }
}
