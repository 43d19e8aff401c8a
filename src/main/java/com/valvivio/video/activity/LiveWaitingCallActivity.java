/*
 * Shows one text line naming the caller from the offer while it raises the application's
 * waiting-call flag. onCreate sets the flag to true and onDestroy sets it back to false, so the
 * flag follows exactly this screen's lifetime.
 */
package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.solo.OneToOneEntity;

/**
 * Waiting for the one-to-one call with the user of the offer in extra "data"; the app counts as
 * waiting for a call while it is shown. Shortest form: the code holds no layout or member of this
 * screen, and the call is video between two devices over the RTC engines, which are not rebuilt.
 */
public class LiveWaitingCallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneToOneEntity offer = (OneToOneEntity) getIntent().getSerializableExtra("data");
        TextView text = new TextView(this);
        // A null offer formats the string with an empty nickname instead of failing on
        // getNickname.
        text.setText(getString(R.string.waiting_call, offer == null ? "" : offer.getNickname()));
        setContentView(text);
        YZBApplication.getInstance().setWaitingCall(true);
    }

    @Override
    protected void onDestroy() {
        // Cleared on every destroy; a recreated screen sets it again in onCreate.
        YZBApplication.getInstance().setWaitingCall(false);
        super.onDestroy();
    }
}
