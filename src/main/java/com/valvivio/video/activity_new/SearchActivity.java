/*
 * Shows the keyword extra as the only text in a bare TextView; no search request is made.
 */
package com.valvivio.video.activity_new;

import android.os.Bundle;
import android.widget.TextView;

import com.valvivio.video.base.BaseActivity;

/** User search, started with the keyword extra_key_keyword. */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // A missing extra leaves the view empty.
        textView.setText(getIntent().getStringExtra("extra_key_keyword"));
        setContentView(textView);
    }
}
