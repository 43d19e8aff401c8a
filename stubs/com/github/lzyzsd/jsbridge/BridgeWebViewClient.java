// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge): puts the bridge script
// into each loaded page and hands the page's bridge URLs (BridgeWebView.SCHEME) to the view.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !url.startsWith(BridgeWebView.SCHEME)) {
            return false;
        }
        try {
            webView.handleMessage(URLDecoder.decode(url.substring(BridgeWebView.SCHEME.length()), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.runScript(BridgeWebView.PAGE_SCRIPT);
    }
}
