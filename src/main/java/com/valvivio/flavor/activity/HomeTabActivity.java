/*
 * Shows the layout activity_home_tab with two texts: a welcome built from home_welcome and the
 * current user's nickname, and the number passed as extra_tab_id, which is 0 when the extra is
 * absent.
 */
package com.valvivio.flavor.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.user.User;

/**
 * The home screen the app opens after logging in. Its tabs (hot, discovery, message, foreshow)
 * are not part of this app's code; it greets the logged-in user and names the tab asked for by
 * {@code extra_tab_id}.
 */
public class HomeTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);
        // With no current user the nickname part is left empty instead of failing.
        User user = YZBApplication.getCurrentUser();
        ((TextView) findViewById(R.id.tv_home_user)).setText(getString(R.string.home_welcome,
                user == null ? "" : user.getNickname()));
        ((TextView) findViewById(R.id.tv_home_tab)).setText(String.valueOf(getIntent().getIntExtra("extra_tab_id", 0)));
    }
}
