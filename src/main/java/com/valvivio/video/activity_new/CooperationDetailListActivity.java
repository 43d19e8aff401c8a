/*
 * Fetches one page of cooperation channels and adds a row for each channel title. A tap opens
 * WebViewActivity with the channel url and the current session id, and a failed request shows its
 * error as a toast.
 */
package com.valvivio.video.activity_new;

import android.content.Intent;
import android.os.Bundle;

import com.ccvideo.R;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.RowListActivity;
import com.valvivio.video.bean.CooperationEntityArray;
import com.valvivio.video.utils.ToastUtils;

/** The cooperation channels (route channel/detail); a tap opens the channel's page. */
public class CooperationDetailListActivity extends RowListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offset 0, at most 20 channels; nothing loads beyond that page.
        ApiHelper.getInstance(this).getCooperationList(0, 20, new ApiCallback<CooperationEntityArray>() {
            @Override
            public void onSuccess(CooperationEntityArray page) {
                // A null or empty list adds a single no-data row.
                if (page.getList() == null || page.getList().isEmpty()) {
                    addRow(getString(R.string.empty_no_data_title));
                    return;
                }
                for (CooperationEntityArray.CooperationEntity channel : page.getList()) {
                    // The session id is read when the row is tapped, not when the rows are built,
                    // so the tap carries whatever session is current at that moment.
                    addRow(channel.getTitle()).setOnClickListener(v -> startActivity(
                            new Intent(mActivity, WebViewActivity.class).putExtra("extra_key_url", channel.getUrl())
                                    .putExtra("extra_key_session_id", YZBApplication.getSessionId())));
                }
            }

            @Override
            public void onFailure(String errorText) {
                ToastUtils.show(mActivity, errorText);
            }
        });
    }
}
