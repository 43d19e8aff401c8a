/*
 * Loads one event by its activity_id extra, then loads its first page of videos, but only after
 * that succeeds. Rows are appended in arrival order, so the title and description always come
 * before the room rows. Either failure shows its error text as a toast, and a failed detail call
 * skips the video call entirely.
 */
package com.valvivio.video.activity.list;

import android.os.Bundle;

import com.ccvideo.R;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.RowListActivity;
import com.valvivio.video.bean.ActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.ToastUtils;

/** An event (route activity/detail, query activity_id): its title and description, then its live rooms; a tap opens the room. */
public class ActivityDetailActivity extends RowListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passed on unchanged; a missing extra sends a null id to both calls.
        String activityId = getIntent().getStringExtra("activity_id");
        ApiHelper api = ApiHelper.getInstance(this);
        api.getActivityDetail(activityId, new ApiCallback<ActivityEntity>() {
            @Override
            public void onSuccess(ActivityEntity activity) {
                // The title becomes the window title and also the first row.
                setTitle(activity.getTitle());
                addRow(activity.getTitle());
                addRow(activity.getDescription());
                // Requests items from offset 0, at most 20; no further pages are fetched.
                api.getActivityVideos(activityId, 0, 20, new ApiCallback<VideoEntityArray>() {
                    @Override
                    public void onSuccess(VideoEntityArray page) {
                        // A null or empty list adds one no-data row below the description.
                        if (page.getVideos() == null || page.getVideos().isEmpty()) {
                            addRow(getString(R.string.empty_no_data_title));
                            return;
                        }
                        for (VideoEntity video : page.getVideos()) {
                            // Each row's listener captures its own video, so a tap opens that
                            // row's vid.
                            addRow(video.getNickname()).setOnClickListener(v -> DisplayUtils.openVideo(mActivity, video.getVid()));
                        }
                    }

                    @Override
                    public void onFailure(String errorText) {
                        ToastUtils.show(mActivity, errorText);
                    }
                });
            }

            @Override
            public void onFailure(String errorText) {
                ToastUtils.show(mActivity, errorText);
            }
        });
    }
}
