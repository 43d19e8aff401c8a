/*
 * Inflates activity_setting, sets the common title and wires three taps on its rows.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.activity.password.ManagePasswordSelectorActivity;
import com.valvivio.video.activity_new.activity.setting.BindAccountActivity;
import com.valvivio.video.base.BaseActivity;

/** The settings screen (route user/settings): opens password management and account binding. */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.settings);
        // The back arrow only finishes; no result is set for the caller.
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        // Each row starts a new screen on top of this one. This screen stays in the back stack, so
        // leaving the opened screen returns here.
        findViewById(R.id.tv_psd_manage).setOnClickListener(
                v -> startActivity(new Intent(this, ManagePasswordSelectorActivity.class)));
        findViewById(R.id.tv_account_binding).setOnClickListener(
                v -> startActivity(new Intent(this, BindAccountActivity.class)));
    }
}
