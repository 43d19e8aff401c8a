/*
 * Rewrites its own launch intent before the parent web view screen reads it. The url extra is
 * copied to extra_key_url and the current session id is added.
 */
package com.valvivio.video.activity;

import android.os.Bundle;

import com.valvivio.video.app.YZBApplication;

/** The shop page of route user/youzan: the web page screen showing the route's url with the user's session. */
public class YouZanWebViewActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("extra_key_url", getIntent().getStringExtra("url"))
                .putExtra("extra_key_session_id", YZBApplication.getSessionId());
        // Runs after the extras are set, so the parent's onCreate sees them.
        super.onCreate(savedInstanceState);
    }
}
