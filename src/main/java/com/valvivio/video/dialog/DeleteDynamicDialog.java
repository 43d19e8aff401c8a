/*
 * Shows a full-width, centered confirmation dialog with a title, a cancel button and a confirm
 * button, and slides it in with an animation. The constructor inflates the layout and routes both
 * buttons to the dialog's own onClick. Callers set the title and an optional confirm listener
 * before showing it. Both buttons dismiss the dialog, and only confirm passes the click on to the
 * listener.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ccvideo.R;

public class DeleteDynamicDialog extends Dialog implements View.OnClickListener {

    private TextView titleView, cancelView, confirmView;
    private Context context;
    private View.OnClickListener clickListener;

    public DeleteDynamicDialog(@NonNull Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.view_delete_dynamic_layout);
        this.context = context;
        initViews(context);
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. A null
     * window keeps the default size and animation.
     */
    private void initViews(Context context) {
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

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // The listener is optional, so confirm still dismisses when none was set. The listener
            // runs before dismiss, while the dialog is still showing.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            dismiss();
        }
    }

    /**
     * 设置确定监听事件
     */
    public void setOnConfirmListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setTitle(int res) {
        titleView.setText(res);
    }
}
