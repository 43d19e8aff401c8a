package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valvivio.video.base.BaseActivity;

/** Getting ready to go live for an event: shows the event (extra_live_activity_title, extra_live_activity_id) the live will join. */
public class LivePrepareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(String.valueOf(getIntent().getCharSequenceExtra("extra_live_activity_title")) + " #" + getIntent().getStringExtra("extra_live_activity_id"));
        setContentView(textView);
    }
}
