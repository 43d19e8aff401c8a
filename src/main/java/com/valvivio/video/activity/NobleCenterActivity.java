/*
 * Displays one number, the noble_level extra plus one, in a bare TextView built in code.
 */
package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valvivio.video.base.BaseActivity;

/**
 * The noble ranks, opened at the rank noble_level (0-based): shows that rank (1-based). The code
 * names the ranks' call (ApiUrls.getNobleInfoUrl, getnobleinfo?) but nothing for its reply, so the
 * screen shows only the rank it is passed.
 */
public class NobleCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // Without the extra the default 0 shows "1"; a level of 4 shows "5".
        textView.setText(String.valueOf(getIntent().getIntExtra("noble_level", 0) + 1));
        setContentView(textView);
    }
}
