package com.valvivio.video.activity_new.activity.message;

import android.os.Bundle;

import com.ccvideo.R;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.RowListActivity;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.mvp.net.LiveRepository;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.ApiObserver;
import com.valvivio.video.utils.ToastUtils;

/**
 * The message center (route user/message): the message groups with their unread counts; a tap on
 * a group shows that group's messages.
 */
public class MessageActivity extends RowListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveRepository.INSTANCE.getNewMessageGroups().subscribe(new ApiObserver<NewMessageGroupEntityArray>() {
            @Override
            public void onNext(NewMessageGroupEntityArray groups) {
                if (groups.getGroups() == null || groups.getGroups().isEmpty()) {
                    addRow(getString(R.string.empty_no_data_title));
                    return;
                }
                for (NewMessageGroupEntityArray.Group group : groups.getGroups()) {
                    addRow(getString(R.string.message_group_row, group.getTitle(), group.getUnread()))
                            .setOnClickListener(v -> showGroup(group));
                }
            }

            @Override
            protected void onError(ApiException ex) {
                ToastUtils.show(mActivity, ex.getMessage());
            }
        });
    }

    private void showGroup(NewMessageGroupEntityArray.Group group) {
        ApiHelper.getInstance(this).getGroupMessages(0, 20, group.getGroupid(), new ApiCallback<NewMessageItemEntityArray>() {
            @Override
            public void onSuccess(NewMessageItemEntityArray messages) {
                setTitle(group.getTitle());
                list.removeAllViews();
                for (NewMessageItemEntityArray.Item item : messages.getItems()) {
                    addRow(item.getTime() + "\n" + item.getContent());
                }
            }

            @Override
            public void onFailure(String errorText) {
                ToastUtils.show(mActivity, errorText);
            }
        });
    }
}
