package com.valvivio.video.activity_new;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.CooperationEntityArray;
import com.valvivio.video.utils.ToastUtils;

/** The cooperation channels (route channel/detail); a tap opens the channel's page. */
public class CooperationDetailListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        ApiHelper.getInstance(this).getCooperationList(0, 20, new ApiCallback<CooperationEntityArray>() {
            @Override
            public void onSuccess(CooperationEntityArray page) {
                if (page.getList() == null || page.getList().isEmpty()) {
                    addRow(list, getString(R.string.empty_no_data_title));
                    return;
                }
                for (CooperationEntityArray.CooperationEntity channel : page.getList()) {
                    addRow(list, channel.getTitle()).setOnClickListener(v -> startActivity(
                            new Intent(mActivity, WebViewActivity.class).putExtra("extra_key_url", channel.getUrl())));
                }
            }

            @Override
            public void onFailure(String errorText) {
                ToastUtils.show(mActivity, errorText);
            }
        });
    }

    private TextView addRow(LinearLayout list, String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setPadding(24, 24, 24, 24);
        list.addView(row);
        return row;
    }
}
