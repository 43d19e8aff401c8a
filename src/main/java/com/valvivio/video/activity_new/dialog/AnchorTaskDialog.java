/*
 * Builds its layout in code (a balance line above a task list) and fetches vid's task list again
 * each time show is called, replacing the adapter's data on success. The balance is stored even
 * before the views exist, and onCreate applies it, so updateBalance may be called before the first
 * show. Requests are tagged with the dialog's context, so cancelling that tag also drops a pending
 * list fetch.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter_new.DialogUserTaskRvAdapter;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.bean.AnchorTaskEntity;

import java.util.ArrayList;
import java.util.List;

/** The anchor's task list of a live (vid), loaded each time it shows, with the task balance the room's socket reports. */
public class AnchorTaskDialog extends Dialog {
    private final String vid;
    /**
     * Last value from updateBalance; 0 until one arrives.
     */
    private long balance;
    private TextView balanceText;
    private DialogUserTaskRvAdapter taskAdapter;

    public AnchorTaskDialog(Context context, String vid) {
        super(context);
        this.vid = vid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.anchor_tasks);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        balanceText = new TextView(getContext());
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        taskAdapter = new DialogUserTaskRvAdapter(getContext(), new ArrayList<>());
        list.setAdapter(taskAdapter);
        layout.addView(balanceText);
        layout.addView(list);
        setContentView(layout);
        // Applies a balance that was set before the view existed.
        updateBalance(balance);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so taskAdapter exists before the request
        // below can answer.
        super.show();
        OkGo.<List<AnchorTaskEntity.TaskList>>post(ApiUrls.getAnchorTaskNewListUrl()).tag(getContext()).params("vid", vid)
                .executeLotus(new com.lzy.okgo.b.f<List<AnchorTaskEntity.TaskList>>() {
                    @Override
                    public void onSuccess(Response<List<AnchorTaskEntity.TaskList>> response) {
                        // A null body keeps the list already shown, and request errors are not
                        // reported.
                        if (response.body() != null) {
                            taskAdapter.setData(response.body());
                        }
                    }
                });
    }

    public void updateBalance(long balance) {
        this.balance = balance;
        // Null until the first show; the value is kept in balance and shown by onCreate.
        if (balanceText != null) {
            balanceText.setText(getContext().getString(R.string.task_balance, balance));
        }
    }
}
