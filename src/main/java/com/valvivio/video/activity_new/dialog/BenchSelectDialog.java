/*
 * Builds its layout in code: a number field and a confirm button. Confirm sends the typed number
 * and vid through ApiHelper.getBenchPermission. On success with a body, if the dialog is still
 * showing, it dismisses and hands the returned bean to the listener. A server error toasts its
 * message and leaves the dialog open for another try.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ccvideo.R;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.GrabBenchPermission;
import com.valvivio.video.utils.ToastUtils;

/** The anchor picks the bench number of a bench-grab round of a live (vid); the server starts the round. */
public class BenchSelectDialog extends Dialog {

    public interface Listener {
        void onBenchSelected(GrabBenchPermission.BenchBean bean);
    }

    private final String vid;
    /**
     * Optional; when null, a successful result is dropped after the dialog dismisses.
     */
    private Listener listener;

    public BenchSelectDialog(Context context, String vid) {
        super(context);
        this.vid = vid;
    }

    public void setOnBenchSelected(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bench_select);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText benchNo = new EditText(getContext());
        // Digits only, but the field may be empty; the text is sent exactly as typed.
        benchNo.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button start = new Button(getContext());
        start.setText(R.string.confirm);
        start.setOnClickListener(v -> startRound(benchNo.getText().toString()));
        layout.addView(benchNo);
        layout.addView(start);
        setContentView(layout);
    }

    private void startRound(String benchNo) {
        ApiHelper.getBenchPermission(getContext(), benchNo, vid, new com.lzy.okgo.b.f<GrabBenchPermission.BenchBean>() {
            @Override
            public void onSuccess(Response<GrabBenchPermission.BenchBean> response) {
                // If the user closed the dialog while the request was pending, the late answer is
                // ignored and the listener is not called.
                if (response.body() != null && isShowing()) {
                    // Dismissed before the listener runs.
                    dismiss();
                    if (listener != null) {
                        listener.onBenchSelected(response.body());
                    }
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                // super runs first so the base callback's own handling still happens before the
                // toast.
                super.onLotusError(code, message);
                ToastUtils.show(getContext(), message);
            }
        });
    }
}
