/*
 * Dialog that hosts a transparent WebView for a mall page. initViews configures the WebView once,
 * with JavaScript, DOM storage, wide viewport and the app's user agent. showUrl shows the dialog,
 * appends the session id and vid to the given URL and sizes the window for the current orientation
 * before loading the page. dismiss swaps in a blank page before closing.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ccvideo.R;
import com.valvivio.video.api.UserAgentUtils;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.ScreenUtils;

public class YuanbaoMallDialog extends Dialog {
    private WebView webView;
    private Context context;
    private String url = "";

    public YuanbaoMallDialog(Context con) {
        super(con, R.style.NoTitle_Dialog);
        context = con;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_yuanbao_mall);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // A zero colour and zero background alpha let the dialog layout show through the page's
        // unpainted areas.
        webView.setBackgroundColor(0x00);
        webView.getBackground().setAlpha(0);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setUserAgentString(UserAgentUtils.getUserAgent());
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Loads about:blank before hiding, so the previous page does not stay loaded while the dialog
     * is closed.
     */
    @Override
    public void dismiss() {
        webView.loadUrl("about:blank");
        super.dismiss();
    }

    public void showUrl(String targetUrl, String vid) {
        super.show();
        this.url = targetUrl;
        String fullUrl;
        // Chooses the separator from whether the URL already has a query. A URL ending "/mall"
        // gets "?sessionid=…&vid=…", and one ending "/mall?a=1" gets "&sessionid=…&vid=…". The
        // session id is read from AppPreferences on every call.
        if (this.url.contains("?")) {
            fullUrl = this.url + "&sessionid=" + AppPreferences.getInstance(context).getSessionId() + "&vid=" + vid;
        } else {
            fullUrl = this.url + "?sessionid=" + AppPreferences.getInstance(context).getSessionId() + "&vid=" + vid;
        }
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide); //添加动画

            WindowManager.LayoutParams params = window.getAttributes();
            // Portrait uses a full-width sheet at the bottom. Landscape uses the width from
            // ScreenUtils.getLandscapeDialogWidth and anchors the dialog to the bottom end corner.
            // Because these attributes are applied on each showUrl, a rotation between openings is
            // reflected the next time the dialog opens.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.BOTTOM;
            } else {//横屏
                params.width = (int) ScreenUtils.getLandscapeDialogWidth(context);
                params.gravity = Gravity.END | Gravity.BOTTOM;
            }
            window.setAttributes(params);
        }
        webView.loadUrl(fullUrl);
    }
}
