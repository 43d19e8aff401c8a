/*
 * Shows one page in a WebView that fills the screen, with JavaScript enabled.
 */
package com.valvivio.video.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvivio.video.base.BaseActivity;

/** A game page (extra_key_url) in full screen. */
public class GameWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load in this view instead of leaving
        // for a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("extra_key_url"));
    }
}
