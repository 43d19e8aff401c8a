/*
 * Bottom-sliding dialog that lists the viewer tasks for an anchor account. showTasks shows the
 * dialog and then posts the account name to the anchor-task endpoint through OkGo. On success the
 * returned list replaces tasks, is sorted by status and is pushed to the adapter, but only if the
 * dialog is still showing. onFinish then shows either the list or an empty message. The loadFailed
 * flag, set by the error callbacks, decides whether that message is the no-data text or the
 * all-done text.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvivio.video.adapter_new.DialogUserTaskRvAdapter;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.bean.AnchorTaskEntity;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserTaskDialog extends Dialog {
    private Context context;
    private AppCompatTextView emptyText;
    private RecyclerView recyclerView;
    private DialogUserTaskRvAdapter taskAdapter;
    private List<AnchorTaskEntity.TaskList> tasks = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Set by either error callback and read in onFinish. Nothing in this code resets it to false.
     */
    protected boolean loadFailed;

    public UserTaskDialog(Context con) {
        super(con, R.style.NoTitle_Dialog);
        this.context = con;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_user_anchor_task_layout);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide); //添加动画

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        refreshLayout = findViewById(com.easylive.secretchat.R.id.smart_refresh_layout);
        recyclerView = findViewById(com.easylive.secretchat.R.id.recycler_view);
        emptyText = findViewById(R.id.empty_text);

        // Refresh and load-more are disabled, so the list changes only through requestTasks.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);

        // The adapter starts with the initial empty list. Later results reach it through setData,
        // because onSuccess points tasks at a new list.
        taskAdapter = new DialogUserTaskRvAdapter(context, tasks);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives every row a 5 dp bottom gap.
                outRect.bottom = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5.0F);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(taskAdapter);
    }

    /**
     * The dialog is shown before the request starts, because onSuccess drops the result when
     * isShowing() is false.
     */
    public void showTasks(String anchorAccount) {
        super.show();
        requestTasks(anchorAccount);
    }

    private void requestTasks(String anchorAccount) {
        ((PostRequest) ((PostRequest) OkGo.post(ApiUrls.getAnchorTaskViewerListUrl()).tag(context)).params("name", anchorAccount, new boolean[0]))
                .executeLotus(new com.lzy.okgo.b.f<List<AnchorTaskEntity.TaskList>>() {

                    @Override
                    public void onSuccess(Response<List<AnchorTaskEntity.TaskList>> response) {
                        List<AnchorTaskEntity.TaskList> taskList = response.body();

                        // A null body or a dialog closed before the reply leaves tasks and the
                        // adapter untouched.
                        if (taskList != null && isShowing()) {
                            // Clears the list the field currently points to before the field is
                            // switched to the response's list.
                            tasks.clear();
                            tasks = taskList;
                            // Sorts ascending by status, using plain subtraction of the status
                            // values. Statuses 2, 0, 1 come out as 0, 1, 2.
                            Collections.sort(tasks, new Comparator() {
                                @Override
                                public int compare(Object obj1, Object obj2) {
                                    return compareByStatus((AnchorTaskEntity.TaskList) obj1, (AnchorTaskEntity.TaskList) obj2);
                                }

                                public int compareByStatus(AnchorTaskEntity.TaskList o1, AnchorTaskEntity.TaskList o2) {
                                    return o1.getStatus() - o2.getStatus();
                                }
                            });
                            taskAdapter.setData(tasks);
                        }
                    }

                    @Override
                    public void onError(Response<List<AnchorTaskEntity.TaskList>> response) {
                        super.onError(response);
                        loadFailed = true;
                    }

                    @Override
                    public void onLotusError(int code, String msg) {
                        super.onLotusError(code, msg);
                        loadFailed = true;
                        ToastUtils.show(context, msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.finishRefresh();
                        if (tasks.size() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                            if (loadFailed) {
                                showEmptyState();
                            } else {
                                showAllDoneState();
                            }
                        }
                    }
                });
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyText.setText(context.getString(R.string.empty_no_data_title));
    }

    private void showAllDoneState() {
        recyclerView.setVisibility(View.GONE);
        emptyText.setText(context.getString(R.string.task_done_tips));
    }
}
