/*
 * Posts the notice id to the live-notice info URL and, on success, builds the screen from the
 * returned map: the title as screen title and first row, then description, start time and, only
 * when a thumbnail URL is present, a cover image. A server error shows its message as a toast.
 */
package com.valvivio.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brivatix.ui.view.image.ImageLoadKt;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.base.RowListActivity;
import com.valvivio.video.utils.ToastUtils;

import java.util.Map;

/**
 * A live notice, loaded by the id in extra_live_notice_id: what its anchor published (title,
 * description, start time and cover).
 */
public class LiveNoticeDetailActivity extends RowListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tagging the request with this activity lets OkGo cancel it by that tag.
        OkGo.<Map<String, String>>post(ApiUrls.getLiveNoticeInfoUrl()).tag(this)
                .params("noticeId", getIntent().getStringExtra("extra_live_notice_id"))
                .executeLotus(new f<Map<String, String>>() {
                    @Override
                    public void onSuccess(Response<Map<String, String>> response) {
                        Map<String, String> notice = response.body();
                        setTitle(notice.get("title"));
                        addRow(notice.get("title"));
                        addRow(notice.get("desc"));
                        // The start time goes into notice_start_time exactly as the server sent
                        // it; no date formatting happens here.
                        addRow(getString(R.string.notice_start_time, notice.get("liveStartTime")));
                        if (!TextUtils.isEmpty(notice.get("thumbUrl"))) {
                            // Created only after the answer arrives, so the cover always sits
                            // below the text rows.
                            ImageView cover = new ImageView(mActivity);
                            list.addView(cover);
                            ImageLoadKt.loadImage(cover, notice.get("thumbUrl"));
                        }
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        ToastUtils.show(mActivity, message);
                    }
                });
    }
}
