package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valvivio.video.base.BaseActivity;

/** The noble ranks, opened at the rank noble_level (0-based). */
public class NobleCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(String.valueOf(getIntent().getIntExtra("noble_level", 0) + 1));
        setContentView(textView);
    }
}
