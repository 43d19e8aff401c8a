package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valvivio.video.base.BaseActivity;

/** A live notice: shows the notice named by extra_live_notice_id. */
public class LiveNoticeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra("extra_live_notice_id"));
        setContentView(textView);
    }
}
