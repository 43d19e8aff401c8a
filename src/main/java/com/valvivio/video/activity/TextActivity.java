/*
 * Reads a bundled asset chosen by the extra_type index, joins its lines and renders the result as
 * HTML in tv_text. The extra_title becomes the window title.
 */
package com.valvivio.video.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows a text of the app under a title: type 0 is the user agreement (asset user_proto.txt).
 * Extras: {@code extra_type}, {@code extra_title}.
 */
public class TextActivity extends BaseActivity {

    /**
     * Indexed by extra_type; only index 0 exists.
     */
    private static final String[] ASSETS = {"user_proto.txt"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        int type = getIntent().getIntExtra("extra_type", 0);
        setTitle(getIntent().getStringExtra("extra_title"));
        // A type of 3 fails the check 3 < 1 and falls back to index 0.
        String text = readAsset(ASSETS[type < ASSETS.length ? type : 0]);
        ((TextView) findViewById(R.id.tv_text)).setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text));
    }

    private String readAsset(String name) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(name)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped while joining. The text is parsed as HTML, so any layout
                // has to come from tags.
                sb.append(line);
            }
        } catch (IOException e) {
            // A missing or unreadable asset leaves whatever was read so far, possibly nothing, and
            // the screen still opens.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
