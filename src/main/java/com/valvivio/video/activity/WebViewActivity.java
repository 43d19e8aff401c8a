package com.valvivio.video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.alipay.sdk.app.AuthTask;
import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.share.bean.ShareContent;
import com.valvivio.share.bean.ShareDialogInfo;
import com.valvivio.share.bean.ShareImage;
import com.valvivio.video.activity_new.SearchActivity;
import com.valvivio.video.activity_new.activity.PayRecordActivity;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.UserAgentUtils;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.pay.AliAuthBean;
import com.valvivio.video.bean.pay.AliAuthFinalBean;
import com.valvivio.video.bean.webshare.WebShareContent;
import com.valvivio.video.bean.webshare.WebShareEntity;
import com.valvivio.video.utils.AliPayResult;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.DeviceTokenHelper;
import com.valvivio.video.utils.DeviceUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.PathConfig;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.Analytics;
import com.valvivio.video.utils.image.ImageUtils;
import com.valvivio.video.utils.permission.PermissionRequester;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view.player.stats.PlayStatsManager;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity implements View.OnLongClickListener {

    private static String TAG = "WebViewActivity";

    /**
     * Ignores the requested resource and applies the NoActionBar theme only when fromLiveRoom is
     * false; otherwise nothing is applied. fromLiveRoom is read from the intent only after
     * super.onCreate, so any call made before that sees false.
     */
    @Override
    public void setTheme(int resid) {
        if (!fromLiveRoom) {
            super.setTheme(R.style.AppTheme_NoActionBar);
        }
    }

    private BridgeWebView webView;
    /**
     * File name under PathConfig.PHOTO_DIR for the camera capture. The camera option replaces it
     * with a timestamped name, and onActivityResult rebuilds the same path from it for request
     * code 1.
     */
    private String cameraFileName = "temp.jpg";
    /**
     * Callback for the single-Uri openFileChooser path. Whichever of the two callbacks is pending
     * is answered exactly once: with the picked file in onActivityResult, or with null when the
     * sheet is dismissed without launching a picker.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Callback stored by onShowFileChooser; it takes an array of Uris, or null to tell the page
     * that nothing was chosen.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveL;
    /**
     * Type from extra_key_type: 11, 14 and 17 allow sharing, and 13 adds the score detail menu.
     */
    private int pageType;
    private boolean showShare;

    private BottomSheet shareSheet;
    private ShareDialogInfo shareContent;

    private BottomSheet photoSheet;
    private BottomSheet longClickSheet;

    private String photoPath;
    /**
     * Source of the image last long-pressed, set in onLongClick and read when "save picture" is
     * chosen.
     */
    private String imageUrl;
    /**
     * Kept only when the share menu is inflated, so setOptionsMenuEnabled does nothing for other
     * page types.
     */
    private Menu menu;
    /**
     * Both views exist only outside live room mode; every use in the chrome client first checks
     * fromLiveRoom.
     */
    private ProgressBar progressBar;
    private TextView titleView;

    /**
     * Set when a sheet item has launched a camera or picker. The dismiss listener then leaves the
     * pending callback for onActivityResult to answer instead of cancelling it, and resets the
     * flag.
     */
    private boolean fileChooserPending;

    /**
     * Filled by requestAliAuthInfo; of the three, only aliSign is read here, and startAliAuth does
     * nothing while it is empty.
     */
    private String aliAppId = "";
    private String aliPid = "";
    private String aliSign = "";

    /**
     * Receives the authorization result posted from the worker thread in startAliAuth. It holds
     * the activity through a SoftReference and drops the message once the activity is gone or
     * finishing.
     */
    public static class AuthHandler extends Handler {
        private SoftReference<WebViewActivity> activityRef;

        public AuthHandler(WebViewActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // 2 is the what value startAliAuth sets on its message.
            if (msg.what == 2) {
                // obj is the Map returned by AuthTask.authV2, wrapped so its status, code, memo
                // and auth code can be read.
                @SuppressWarnings("unchecked")
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj, true);
                String resultStatus = payResult.getResultStatus();

                // Only status "9000" combined with result code "200" goes on to server
                // verification; every other result only shows a toast.
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(payResult.getResultCode(), "200")) {
                    loadAliAuthResult(payResult.getAuthCode(), activity, activity.webView);
                } else if (TextUtils.equals(resultStatus, "4000") && TextUtils.equals(payResult.getMemo(), "系统繁忙，请稍后再试")) {
                    Toast.makeText(activity, activity.getString(R.string.please_install_alipay), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.auth_fail), Toast.LENGTH_SHORT).show();
                }
            }

        }

        /**
         * Sends the auth code to the server through verifyAliAuth. When the server confirms, the
         * page is reloaded so it shows the new state; otherwise a toast is shown.
         */
        private void loadAliAuthResult(String data, final Activity activity, final WebView webView) {
            ApiHelper.getInstance(activity).verifyAliAuth(data, new ApiCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleAuthFinal((AliAuthFinalBean) object);
                }

                private void handleAuthFinal(AliAuthFinalBean finalBean) {
                    // A null bean ends silently with no toast.
                    if (finalBean != null) {
                        boolean isSuccess = finalBean.isState();
                        if (isSuccess) {
                            ToastUtils.show(activity, activity.getString(R.string.cer_success));
                            webView.reload();
                        } else {
                            // The server's own error text is shown when present, and the generic
                            // failure string otherwise.
                            if (!TextUtils.isEmpty(finalBean.getErrorinfo())) {
                                ToastUtils.show(activity, finalBean.getErrorinfo());
                            } else {
                                ToastUtils.show(activity, activity.getString(R.string.cer_fail));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.show(activity, activity.getString(R.string.cer_fail));
                }
            });
        }
    }

    /**
     * Created in onCreate before the page loads, so an auth link can post to it; onDestroy removes
     * its pending messages.
     */
    private AuthHandler handler;

    /**
     * The link from the intent after normalisation. It is the base for the session and name
     * parameters, for share URLs, and for the host check in getMacInfo.
     */
    private String url = "";// 跳转到的链接
    // The page the view shows now, as it started loading; the script interface reads it off the UI thread.
    private volatile String pageUrl = "";
    private String title = "";// 标题
    /**
     * Link that initShareSheet shares. The getName and recommend links change it, and ordinary
     * navigation resets it to url; each change is followed by initShareSheet.
     */
    private String currentUrl = "";// 跳转到的链接

    /**
     * Chooses the half-screen layout and window sizing, and turns off the progress bar and title
     * updates.
     */
    private boolean fromLiveRoom = false;

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (!fromLiveRoom) {
                // At 100 the bar is hidden. When the bar is not shown, an update only makes it
                // visible without setting a value. Example: updates 10, 50, 100 show the bar, set
                // 50, then hide it.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else if (!progressBar.isShown()) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Each of the three openFileChooser overloads answers a pending array callback with null,
         * stores the single-Uri callback and shows the same photo sheet.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            if (uploadCallbackAboveL != null) {
                uploadCallbackAboveL.onReceiveValue(null);
            }

            uploadCallback = valueCallback;
            photoSheet.show();
        }

        /**
         * Raw ValueCallback, so the assignment to the typed field is unchecked.
         */
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            if (uploadCallbackAboveL != null) {
                uploadCallbackAboveL.onReceiveValue(null);
            }

            uploadCallback = valueCallback;
            photoSheet.show();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (uploadCallbackAboveL != null) {
                uploadCallbackAboveL.onReceiveValue(null);
            }

            uploadCallback = valueCallback;
            photoSheet.show();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (uploadCallbackAboveL != null) {
                uploadCallbackAboveL.onReceiveValue(null);
            }
            uploadCallbackAboveL = filePathCallback;
            photoSheet.show();

            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!fromLiveRoom) {
                titleView.setText(title);
            }
            if (getString(R.string.txt_lianghao_store).equals(title)
                    || getString(R.string.txt_lianghao_store).equals(WebViewActivity.this.title)) {
                setTitle(getString(R.string.txt_lianghao_store));
                setOptionsMenuEnabled(false);
            } else {
                setOptionsMenuEnabled(true);
            }
        }
    }

    /**
     * Reads the intent, sizes the window, configures the WebView with its bridges, loads the URL
     * with the session id, and builds the share, long-press and photo sheets. Title bar setup
     * happens only in full-screen mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to the extra stored under an empty key.
        url = getIntent().getStringExtra("extra_key_url");
        if (TextUtils.isEmpty(url)) {
            //兼容
            url = getIntent().getStringExtra("");
        }
        // Without a URL the activity finishes and none of the setup below runs, so webView and the
        // sheets stay null.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            if (!url.contains("android_asset") && !url.startsWith("http")) {
                url = "http://" + url;
            }
            fromLiveRoom = getIntent().getBooleanExtra("extra_key_is_from_live_room", false);
            boolean isLandscape = getIntent().getBooleanExtra("extra_is_landscape", false);
            setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fromLiveRoom) {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Landscape makes a square panel whose side is the screen height plus the
                // navigation bar, anchored bottom-end. Portrait uses full width and 70% of the
                // height; for example, a 2000 px screen gives 1400 px.
                attributes.height = isLandscape ? getResources().getDisplayMetrics().heightPixels + DisplayUtils.getNavigationBarHeight(mActivity) :
                        getResources().getDisplayMetrics().heightPixels * 7 / 10;
                attributes.width = isLandscape ? attributes.height : ViewGroup.LayoutParams.MATCH_PARENT;
                if (isLandscape) {
                    attributes.gravity = Gravity.END | Gravity.BOTTOM;
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    setTranslucentStatus(true);
                } else {
                    attributes.gravity = Gravity.BOTTOM;
                    window.setBackgroundDrawableResource(R.drawable.shape_top_left_right_corner_radius_8);
                }
                window.setAttributes(attributes);
                // A tap outside the window closes the popup.
                setFinishOnTouchOutside(true);
            }
            pageType = getIntent().getIntExtra("extra_key_type", 0);
            // Sharing requires one of the three page types, and the extra defaults to true.
            showShare = (pageType == 11 || pageType == 14 || pageType == 17) && getIntent().getBooleanExtra("extra_key_show_share", true);
            setContentView(fromLiveRoom ? R.layout.activity_web_view_half : R.layout.activity_web_view);
            // In the portrait half view, the card's bottom margin is pulled 16dp below the window,
            // so only its top corners show the 8dp rounding.
            if (!isLandscape && fromLiveRoom) {
                CardView contentLayout = findViewById(R.id.web_view_content_layout);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.bottomMargin = -DisplayUtils.dp2px(mActivity, 16.0F);
                contentLayout.setLayoutParams(layoutParams);
                contentLayout.setRadius(DisplayUtils.dp2px(mActivity, 8.0F));
            }
            handler = new AuthHandler(this);

            webView = findViewById(R.id.web_view);
            // JavaScript is required for the bridge and for the getMacInfo call. DOM storage, an
            // app cache in PathConfig.WEB_CACHE_DIR, and mixed-content compatibility on Lollipop
            // and later are also enabled.
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setBlockNetworkImage(false);
            settings.setUserAgentString(UserAgentUtils.getUserAgent());
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(PathConfig.WEB_CACHE_DIR);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // The bridge client dispatches page messages to the handlers registered below by name.
            webView.setWebViewClient(new LiveWebViewClient(webView));
            webView.setWebChromeClient(new MyWebChromeClient());
            webView.registerHandler("thirdpartyShareSupportivePlatforms", new SharePlatformsBridge());
            webView.registerHandler("thirdpartyShare", new ThirdPartyShareBridge());
            webView.registerHandler("closePopup", new CloseBridge());
            webView.addJavascriptInterface(new JavaScriptInterface(), "webViewJs");
            webView.setOnLongClickListener(this);
            String id = getIntent().getStringExtra("extra_key_session_id");
            String url2 = null;
            if (url.contains("?")) {
                url2 = url + "&" + "sessionid" + "=" + id;
            } else {
                url2 = url + "?" + "sessionid" + "=" + id;
            }
            Log.i("debugWebViewActivity", "finalUrl = " + url);
            webView.loadUrl(url2);
            // Runs alongside page loading; startAliAuth stays a no-op until this has filled
            // aliSign.
            requestAliAuthInfo();
            // Must be set before initShareSheet, which reads it.
            currentUrl = url;

            initShareSheet();

            // Sheet shown by onLongClick; its items go to onPhotoSheetItemClick.
            longClickSheet = DisplayUtils.createSavePictureSheet(this, (dialog, which) -> onPhotoSheetItemClick(dialog, which));

            initPhotoSheet();

            if (!fromLiveRoom) {
                progressBar = findViewById(R.id.top_progress_bar);
                if (BuildChannel.isPinkThemeChannel()) {
                    progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#FFB0DE")));
                    progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F7F7F7")));
                }
                // The close icon behaves like back: it steps through page history first and
                // finishes only when there is none.
                findViewById(R.id.close_iv).setOnClickListener(this::onBackClick);
                View titleBar = findViewById(R.id.common_title_tv);
                // Special types 5 to 9 each give the status bar and the title bar one matching
                // colour; any other value keeps the layout's colour.
                int specialType = getIntent().getIntExtra("extra_special_type", 0);
                if (specialType == 5) {
                    setStatusBarColor(R.color.level_head_color);
                    titleBar.setBackgroundResource(R.color.level_head_color);
                } else if (specialType == 8) {
                    setStatusBarColor(R.color.achievement_head_color);
                    titleBar.setBackgroundResource(R.color.achievement_head_color);
                } else if (specialType == 7) {
                    setStatusBarColor(R.color.task_head_color);
                    titleBar.setBackgroundResource(R.color.task_head_color);
                } else if (specialType == 6) {
                    setStatusBarColor(R.color.share_head_color);
                    titleBar.setBackgroundResource(R.color.share_head_color);
                } else if (specialType == 9) {
                    setStatusBarColor(R.color.title_head_color);
                    titleBar.setBackgroundResource(R.color.title_head_color);
                }

                titleView = findViewById(R.id.common_custom_title_tv);
                title = getIntent().getStringExtra("extra_title");
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }

                // In the full-screen layout, sharing is offered as a text button in the title bar
                // as well as through the options menu.
                if (showShare) {
                    TextView rightTv = findViewById(R.id.add_option_tv);
                    rightTv.setVisibility(View.VISIBLE);
                    rightTv.setText(R.string.share);
                    rightTv.setOnClickListener(this::onShareClick);
                }
            }
        }
    }

    /**
     * Serves the long-press sheet: "save picture" uses imageUrl from the latest long press.
     */
    private void onPhotoSheetItemClick(DialogInterface dialog, int id) {
        switch (id) {
            case R.id.menu_save_picture:
                saveImageToAlbum(imageUrl);
                break;
            case R.id.menu_cancel:
                dialog.dismiss();
                break;
        }
    }

    private void onBackClick(View v) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void onShareClick(View v) {
        if (shareSheet != null) {
            shareSheet.show();
        }
    }

    /**
     * Fetches the authorization parameters once per screen. onFailure is empty, so a failure
     * leaves aliSign empty and auth links do nothing.
     */
    private void requestAliAuthInfo() {
        ApiHelper.getInstance(this).getAliAuthInfo(new ApiCallback() {

            @Override
            public void onSuccess(Object object) {
                handleAliAuthInfo((AliAuthBean) object);
            }

            private void handleAliAuthInfo(AliAuthBean bean) {
                if (bean != null) {
                    aliAppId = bean.getAppid();
                    aliPid = bean.getPid();
                    aliSign = bean.getSign();
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * The camera item launches with request code 1, and the gallery, album and video items with
     * code 0, which onActivityResult treats as a picker result carrying intent data.
     */
    private void initPhotoSheet() {
        photoSheet = (new BottomSheet.Builder(this)).sheet(R.menu.menu_camera_video_photo).listener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int witch) {
                switch (witch) {
                    case R.id.menu_select_thumb_by_camera:
                        // Only on a grant is the pending flag set and the camera started. On
                        // denial the flag stays false, so the dismiss handler answers the page
                        // with no file.
                        final PermissionRequester permissionRequester = new PermissionRequester(WebViewActivity.this);
                        permissionRequester
                                .request(Manifest.permission.CAMERA)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        onCameraPermission(aBoolean);
                                    }

                                    public void onCameraPermission(Boolean granted) throws Exception {
                                        if (granted) {
                                            fileChooserPending = true;
                                            Intent intent = new Intent(
                                                    MediaStore.ACTION_IMAGE_CAPTURE);
                                            // A timestamped name gives each capture its own file;
                                            // onActivityResult reads this same field to find it.
                                            cameraFileName = "temp_" + System
                                                    .currentTimeMillis() + ".jpg";
                                            // 判断存储卡是否可用，存储照片文件
                                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PathConfig.PHOTO_DIR, cameraFileName)));
                                            }
                                            startActivityForResult(intent, 1);
                                        }
                                    }
                                });
                        break;
                    case R.id.menu_select_thumb_by_gallery:
                        // Tries the gallery, then the album; either one succeeding marks a picker
                        // as pending, and if neither can open, a toast is shown.
                        if (DisplayUtils.openGallery(WebViewActivity.this, 0) || DisplayUtils.openAlbum(WebViewActivity.this, 0)) {
                            fileChooserPending = true;
                        } else {
                            ToastUtils.show(WebViewActivity.this, R.string.msg_no_photos_browser_tip);
                        }
                        break;
                    case R.id.menu_select_thumb_by_video:
                        if (DisplayUtils.openVideoGallery(WebViewActivity.this, 0)) {
                            fileChooserPending = true;
                        } else {
                            ToastUtils.show(WebViewActivity.this, R.string.msg_no_photos_browser_tip);
                        }
                        break;
                    case R.id.menu_cancel:
                        photoSheet.dismiss();
                        break;
                }
            }
        }).build();
        photoSheet.setOnDismissListener(dialog -> onPhotoSheetDismiss(dialog));
    }

    /**
     * When no picker was launched (cancel, back, or no app to open), both callbacks are answered
     * with null and cleared, so the page's file input works again. Otherwise only the flag is
     * reset.
     */
    private void onPhotoSheetDismiss(DialogInterface dialog) {
        if (!fileChooserPending) {
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }

            if (uploadCallbackAboveL != null) {
                uploadCallbackAboveL.onReceiveValue(null);
                uploadCallbackAboveL = null;
            }
        } else {
            fileChooserPending = false;
        }
    }

    /**
     * Builds the share sheet only when sharing is enabled, otherwise leaving shareSheet as it was.
     * The text model is 16 when currentUrl contains "gcoin" and 9 otherwise, and the first two
     * share texts go into the content.
     */
    private void initShareSheet() {
        int shareModel = currentUrl.contains("gcoin") ? 16 : 9;
        if (showShare) {
            String[] strings = DisplayUtils.getShareTexts(WebViewActivity.this, shareModel, "", title,
                    "", "");
            String picturePath = getFilesDir() + File.separator + PathConfig.SHARE_IMAGE_NAME;
            // currentUrl is overwritten with the output of appendShareParams, so the field then
            // holds the link exactly as shared.
            currentUrl = ShareUtils.appendShareParams(currentUrl);
            shareContent = new ShareContent(
                    strings[0],
                    strings[1],
                    currentUrl,
                    picturePath);
            shareSheet = DisplayUtils.createShareSheet(this, shareContent, webView);
        }
    }

    /**
     * Keeps the menu only in the share case, so onReceivedTitle can hide or show its items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showShare) {
            this.menu = menu;
            getMenuInflater().inflate(R.menu.share_menu, menu);
            menu.findItem(R.id.menu_share).setTitle(R.string.share);
        } else if (pageType == 13) {
            getMenuInflater().inflate(R.menu.detail, menu);
            menu.findItem(R.id.menu_detail).setTitle(R.string.score_detail);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // menu_share is inflated only when showShare is true, and onCreate builds shareSheet
            // in exactly that case.
            case R.id.menu_share:
                shareSheet.show();
                break;
            case R.id.menu_detail:
                Intent intent = new Intent(this, PayRecordActivity.class);
                intent.putExtra("extra_activity_type", "barley_record");
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dismisses the sheets tied to this window and removes queued auth messages, so no result is
     * handled after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareSheet != null) {
            shareSheet.dismiss();
        }
        if (longClickSheet != null) {
            longClickSheet.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Page sends share JSON; the request is dropped while finishing, and the callback function is
     * never answered.
     */
    private class ThirdPartyShareBridge implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            if (!isFinishing()) {
                handleShareJson(data);
            }
        }
    }

    /**
     * Closes the screen whatever data the page sends.
     */
    private class CloseBridge implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            WebViewActivity.this.finish();
        }
    }

    /**
     * Answers the page with the share platforms ShareUtils reports as supported.
     */
    private class SharePlatformsBridge implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            function.onCallBack(ShareUtils.getSupportedPlatforms(mActivity));
        }
    }

    /**
     * Handles only image hits. Other hit types return false, so the WebView's default long-press
     * handling continues.
     */
    @Override
    public boolean onLongClick(View v) {
        WebView webView = (WebView) v;
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            imageUrl = result.getExtra();
            longClickSheet.show();
            return true;
        }
        return false;
    }

    /**
     * An empty source fails at once with a toast. Otherwise the save runs on the thread pool and
     * its result returns to the UI thread.
     */
    private void saveImageToAlbum(final String src) {
        if (!TextUtils.isEmpty(src)) {
            ThreadPoolManager.getInstance().execute(() -> saveImageToFile(src));
        } else {
            ToastUtils.show(getApplicationContext(), R.string.save_image_fail);
        }
    }

    private void saveImageToFile(String src) {
        String filePath = DisplayUtils.saveImageToGallery(src);
        runOnUiThread(() -> onImageSaved(filePath));
    }

    /**
     * An empty path means failure. On success the toast names PathConfig.PICTURE_SAVE_DIR and the
     * file is scanned so gallery apps can list it.
     */
    private void onImageSaved(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show(getApplicationContext(), R.string.save_image_fail);
        } else {
            ToastUtils.show(getApplicationContext(), getString(R.string.save_image_success, PathConfig.PICTURE_SAVE_DIR));
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filePath}, null, null);
        }
    }

    /**
     * authV2 blocks, so it runs on the thread pool, and its Map is posted with what 2 to
     * AuthHandler. With an empty aliSign nothing runs and the user gets no feedback.
     */
    private void startAliAuth() {
        if (!TextUtils.isEmpty(aliSign)) {
            Runnable authRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造AuthTask 对象
                    AuthTask authTask = new AuthTask(WebViewActivity.this);
                    // 调用授权接口，获取授权结果
                    Map<String, String> result = authTask.authV2(aliSign, true);

                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            ThreadPoolManager.getInstance()
                    .execute(authRunnable);
        }
    }

    /**
     * Evaluates getMacInfo() in the page by loading a javascript: URL. This calls a page-side
     * function, not the Java method of the same name, which pages reach as webViewJs.getMacInfo.
     */
    private void injectMacInfo(WebView webView) {
        webView.loadUrl("javascript:getMacInfo()");
    }

    /**
     * Changes visibility and enabled state together on every item; with no stored menu it returns
     * without effect.
     */
    private void setOptionsMenuEnabled(boolean enabled) {
        if (menu == null) {
            return;
        }
        if (enabled) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(true);
                menu.getItem(i).setEnabled(true);
            }
        } else {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
                menu.getItem(i).setEnabled(false);
            }
        }
    }

    /**
     * Parses the bridge JSON and ends silently when it or its data is missing. Platform 6 copies
     * the link. Otherwise content type 1 shares with the user's avatar, type 3 with the app logo,
     * and any other type with a poster that has the link's QR code drawn on it.
     */
    private void handleShareJson(String data) {
        WebShareEntity entity = JsonUtils.fromJson(data, WebShareEntity.class);
        if (entity == null || entity.getData() == null) {
            return;
        }
        final WebShareContent content = entity.getData();
        int platform = entity.getPlatform();
        // 6: 复制链接
        if (platform == 6) {
            DisplayUtils.copyToClipboard(mActivity, content.getLink());
        } else {
            final String shareMedia = ShareUtils.getShareMedia(platform);
            // An http avatar is downloaded and saved to SHARE_USER_LOGO_PATH. Any other non-empty
            // value is passed as the image as it is, and an empty one uses the bundled placeholder
            // drawable.
            if (content.getType() == 1) {//带上当前登录用户的头像
                String userLogo = YZBApplication.getCurrentUser().getLogourl();
                if (!TextUtils.isEmpty(userLogo) && userLogo.startsWith("http")) {
                    // onError is not overridden, so a failed avatar download shares nothing and
                    // shows nothing.
                    OkGo.<Bitmap>get(userLogo).tag(mActivity).execute(new BitmapCallback() {
                        @Override
                        public void onSuccess(Response<Bitmap> response) {
                            try {
                                Bitmap logo = response.body();
                                // Skipped once the screen is finishing or no bitmap was decoded.
                                if (!isFinishing() && logo != null) {
                                    DisplayUtils.saveBitmap(logo, PathConfig.SHARE_USER_LOGO_PATH);
                                    ShareContent shareContent = new ShareContent(content.getTitle(), content.getDetail(), content.getLink(), PathConfig.SHARE_USER_LOGO_PATH);
                                    DisplayUtils.share(mActivity, shareMedia, shareContent, "app");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                } else {
                    if (!TextUtils.isEmpty(userLogo)) {
                        ShareContent shareContent = new ShareContent(content.getTitle(), content.getDetail(), content.getLink(), userLogo);
                        DisplayUtils.share(mActivity, shareMedia, shareContent, "app");
                    } else {
                        Bitmap logo = BitmapFactory.decodeResource(getResources(),
                                R.drawable.somebody);
                        DisplayUtils.saveBitmap(logo, PathConfig.SHARE_USER_LOGO_PATH);
                        ShareContent shareContent = new ShareContent(content.getTitle(), content.getDetail(), content.getLink(), PathConfig.SHARE_USER_LOGO_PATH);
                        DisplayUtils.share(mActivity, shareMedia, shareContent, "app");
                    }
                }
            } else if (content.getType() == 3) {
                Bitmap logo = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.app_logo);
                DisplayUtils.saveBitmap(logo, PathConfig.SHARE_APP_LOGO_PATH);
                ShareContent shareContent = new ShareContent(content.getTitle(), content.getDetail(), content.getLink(), PathConfig.SHARE_APP_LOGO_PATH);
                DisplayUtils.share(mActivity, shareMedia, shareContent, "app");
            } else {
                // 下载海报并在其上绘制链接二维码后分享
                BitmapCallback callback = new BitmapCallback() {

                    @Override
                    public void onSuccess(Response<Bitmap> response) {
                        try {
                            Bitmap poster = response.body();
                            if (poster != null && !isFinishing()) {
                                // A poster with zero size gives up without sharing.
                                if (poster.getWidth() <= 0 || poster.getHeight() <= 0) {
                                    return;
                                }
                                // The QR square is 34% of the poster's width, starts 33.67% from
                                // the left and 62.88% down. Example: a 750x1334 poster gives side
                                // 255, left 252 and top 838, so the rect is (252, 838, 507, 1093).
                                int widthAndHeight = (int) (poster.getWidth() * 0.34F);
                                int left = (int) (poster.getWidth() * 0.33666667F);
                                int top = (int) (poster.getHeight() * 0.62880564F);
                                Bitmap wxQrcode = ImageUtils.createQrCode(content.getLink(),
                                        widthAndHeight, widthAndHeight);
                                Bitmap bitmap = ImageUtils.mergeBitmap(poster,
                                        wxQrcode, new Rect(left, top, left + widthAndHeight, top + widthAndHeight));
                                boolean result = DisplayUtils.saveBitmap(bitmap, PathConfig.SHARE_POSTER_PATH);
                                // All three bitmaps are recycled after saving; the share reads the
                                // saved file, not the bitmaps.
                                poster.recycle();
                                wxQrcode.recycle();
                                bitmap.recycle();
                                // Shares only when the merged poster was written.
                                if (result) {
                                    ShareImage shareImage = new ShareImage(PathConfig.SHARE_POSTER_PATH, content.getTitle(), content.getLink());
                                    DisplayUtils.share(mActivity, shareMedia, shareImage, "app");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<Bitmap> response) {
                        super.onError(response);
                        ToastUtils.show(mActivity, R.string.msg_network_bad);
                    }
                };
                OkGo.<Bitmap>get(content.getPosterUrl()).tag(this).execute(callback);
            }
        }
    }

    /**
     * Exposed to page script as webViewJs; its methods run on a WebView binder thread, not the UI
     * thread.
     */
    class JavaScriptInterface {
        @JavascriptInterface
        public String getMacInfo() {//获取mac地址，以及IMEI、androidId
            // Only a page of the host that this screen was opened for gets the device ids.
            if (!TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost())) {
                // A different host gets "{}", an object with no keys.
                return new JSONObject().toString();
            }
            // The three ids are read on every call, not cached.
            String mImei = DeviceTokenHelper.getImei(mActivity);
            String mWifiMacAdd = DeviceUtils.getMacAddress(mActivity);
            String mAndroidId = DeviceTokenHelper.getAndroidId(mActivity);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imEi", mImei);
                jsonObject.put("macAddress", mWifiMacAdd);
                jsonObject.put("androidId", mAndroidId);
            } catch (JSONException e) {
                // A failed put is only printed, and the keys added before it are still returned.
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    /**
     * Intercepts the app's custom links before the bridge client sees them, and records each page
     * that starts and finishes.
     */
    private class LiveWebViewClient extends BridgeWebViewClient {

        public LiveWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Written after super so the script interface sees the page now loading.
            pageUrl = url;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Runs after every finished page, redirects and reloads included.
            injectMacInfo(webView);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        /**
         * Checks the custom prefixes in order, and each handled link returns true so the WebView
         * never loads it. Any URL not matched resets currentUrl to url, rebuilds the share sheet,
         * then goes to the bridge client.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("协议", " 原始url --> " + url);
            // The url parameter must start with http. The share sheet is then rebuilt around it
            // with text model 12, the user's nickname and name, and shown. Without a valid
            // parameter the link is swallowed with no action.
            if (url.startsWith("oupai://share?")) {
                Map<String, String> map = UserAgentUtils.parseUrlParams(url);
                final String realUrl = map.get("url");
                if (!TextUtils.isEmpty(realUrl) && realUrl.startsWith("http")) {
                    //分享出去的链接
                    String[] strings = DisplayUtils.getShareTexts(WebViewActivity.this, 12, YZBApplication.getCurrentUser().getNickname(), "", YZBApplication.getCurrentUser().getName(), "");
                    String picturePath = getFilesDir() + File.separator + PathConfig.SHARE_IMAGE_NAME;
                    String finalUrl = ShareUtils.appendShareParams(realUrl);
                    shareContent = new ShareContent(
                            strings[0],
                            strings[1],
                            finalUrl,
                            picturePath);
                    shareSheet = DisplayUtils.createShareSheet(WebViewActivity.this, shareContent, WebViewActivity.this.webView);
                    shareSheet.show();
                }
                return true;
            }
            if (url.startsWith("oupai://user/aliauth")) {
                startAliAuth();
                return true;
            }
            // Stops play stats, then hands the pay URL to the system. Any exception, such as no
            // app to open it, is ignored.
            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    PlayStatsManager.getInstance().stop();
                } catch (Exception e) {
                    //ignore
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    //ignore
                }
                return true;
            }
            if (url.startsWith("tel:")) {
                call(url);
                return true;
            }
            // Opens the video named by vid; a missing parameter passes null.
            if (url.startsWith("oupai://video?")) {
                Map<String, String> map = UserAgentUtils.parseUrlParams(url);
                String vid = map.get("vid");
                //从webview中点击视频进入
                DisplayUtils.openVideo(getApplicationContext(), vid);
                return true;
            }
            // Broadcasts a request to close the current player, then starts live preparation with
            // the activity id and this screen's title, and logs the click.
            if (url.startsWith("oupai://joinIn?")) {
                Map<String, String> map = UserAgentUtils.parseUrlParams(url);
                String activityId = map.get("activity_id");
                WebViewActivity.this.sendBroadcast(new Intent("action_close_current_video_player"));
                Intent intentActivity = new Intent(getApplicationContext(), LivePrepareActivity.class);
                intentActivity.putExtra("extra_live_activity_id", activityId);
                intentActivity.putExtra("extra_live_activity_title", getTitle());
                startActivity(intentActivity);
                Analytics.onEvent("activity_join_click");
                return true;
            }
            //获取当前登录用户的name
            if (url.startsWith("oupai://getName")) {
                if (WebViewActivity.this.url.contains("?")) {
                    currentUrl = WebViewActivity.this.url + "&" + "name" + "=" + YZBApplication.getCurrentUser().getName();
                } else {
                    currentUrl = WebViewActivity.this.url + "?" + "name" + "=" + YZBApplication.getCurrentUser().getName();
                }
                initShareSheet();
                return true;
            }

            //公告点击跳转
            if (url.startsWith("oupai://notice")) {
                Intent liveNoticeDetailIntent = new Intent(WebViewActivity.this, LiveNoticeDetailActivity.class);
                String[] split = url.split("=");
                liveNoticeDetailIntent.putExtra("extra_live_notice_id", split[split.length - 1]);
                WebViewActivity.this.startActivity(liveNoticeDetailIntent);
                return true;
            }

            if (url.startsWith("oupai://usersearch")) {
                // The keyword is taken the same way and is not URL-decoded.
                String[] split = url.split("=");
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SearchActivity.class);
                intent.putExtra("extra_key_keyword", split[split.length - 1]);
                startActivity(intent);
                return true;
            }

            if (url.startsWith("oupai://recommend?")) {
                String[] split = url.split("=");
                if (split.length > 1) {
                    try {
                        currentUrl = URLDecoder.decode(split[split.length - 1], "utf-8");
                        initShareSheet();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return true;
            }

            if (url.startsWith("oupai://gplay?")) {
                // The game URL is the raw text after the first "url=" and is not decoded.
                String[] split = url.split("url=");
                if (split.length > 1) {
                    String gameUrl = split[1];
                    Intent intent = new Intent(WebViewActivity.this, GameWebViewActivity.class);
                    intent.putExtra("extra_key_url", gameUrl);
                    startActivity(intent);
                }
                return true;
            }

            if (url.startsWith("oupai://openURL?")) {
                // Decodes the text after "url=" and shows a chooser titled "please choose a
                // browser" when any app can open it. Otherwise it starts the intent directly, and
                // the resulting exception is caught below.
                String[] split = url.split("url=");
                if (split.length > 1) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(URLDecoder.decode(split[1]));
                        intent.setData(uri);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            intent.resolveActivity(getPackageManager());
                            startActivity(Intent.createChooser(intent, "请选择浏览器"));
                        } else {
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            // permission is parsed only when it is all digits, defaulting to 0. An empty vid opens
            // nothing, but the link is still consumed.
            if (url.startsWith("oupai://") && url.contains("live/watch")) {
                Log.e("协议", " ----> 跳转到直播间");
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String vid = uri.getQueryParameter("vid");
                    String permission = uri.getQueryParameter("permission");
                    Log.e("协议", " 直播vid: " + vid + "  权限：" + permission);
                    if (!TextUtils.isEmpty(vid)) {
                        int intPermission = 0;
                        if (!TextUtils.isEmpty(permission) && TextUtils.isDigitsOnly(permission)) {
                            intPermission = Integer.parseInt(permission);
                        }
                        DisplayUtils.enterLiveRoom(WebViewActivity.this, vid, intPermission);
                    }
                }
                return true;
            }

            // nobleLevel 1 to 7 becomes 0 to 6, and any other value passes unchanged. Example: "3"
            // sends 2, "9" sends 9, and a missing or non-numeric level sends 0.
            if (url.startsWith("oupai://") && url.contains("noble?nobleLevel=")) {
                Log.e("协议", " ----> 跳转到贵族");
                int nobleLevel = 0;
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String level = uri.getQueryParameter("nobleLevel");
                    Log.e("协议", " ----> " + level);
                    if (!TextUtils.isEmpty(level) && TextUtils.isDigitsOnly(level)) {
                        nobleLevel = Integer.parseInt(level);
                    }
                    if (nobleLevel > 0 && nobleLevel < 8) {
                        nobleLevel -= 1;
                    }
                    Intent intentActivity = new Intent(WebViewActivity.this, NobleCenterActivity.class);
                    intentActivity.putExtra("noble_level", nobleLevel);
                    startActivity(intentActivity);
                } else {
                    Log.e("协议", "uri ----> 为空");
                }
                return true;
            }
            currentUrl = WebViewActivity.this.url;
            initShareSheet();
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * On Lollipop and later the array callback is answered once and cleared: with the result on
     * RESULT_OK for codes 0 and 1, and with null for a cancel or any other code. Older versions
     * answer the single-Uri callback instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // With no pending callback there is nothing to answer, so the method returns
                // early.
                if (requestCode == 0) {
                    if (uploadCallbackAboveL == null) {
                        return;
                    }

                    if (intent == null) {
                        if (photoPath != null) {
                            results = new Uri[]{Uri.parse(photoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                } else if (requestCode == 1) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // Rebuilds the capture path from cameraFileName as set at launch, and
                        // answers with its file Uri.
                        File mFile = new File(PathConfig.PHOTO_DIR, cameraFileName);
                        results = new Uri[]{Uri.fromFile(mFile)};
                    } else {
                        ToastUtils.show(this, getResources().getString(R.string.msg_alert_no_sd_card));
                    }
                }
            }
            // Reached for cancels and unknown codes too, so a pending chooser always gets an
            // answer.
            if (uploadCallbackAboveL == null) {
                return;
            }
            if (results != null) {
                uploadCallbackAboveL.onReceiveValue(results);
            } else {
                uploadCallbackAboveL.onReceiveValue(null);
            }
            uploadCallbackAboveL = null;
        } else {//Android L 以下版本
            // Code 0 gives the intent's data only on RESULT_OK, and null otherwise.
            if (requestCode == 0) {
                if (uploadCallback == null) {
                    return;
                }
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            } else if (requestCode == 1) {
                if (uploadCallback == null) {
                    return;
                }
                // 判断存储卡是否可以用，可用进行存储
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File mFile = new File(PathConfig.PHOTO_DIR, cameraFileName);
                    uploadCallback.onReceiveValue(Uri.fromFile(mFile));
                    uploadCallback = null;
                } else {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                    ToastUtils.show(this, getResources().getString(R.string.msg_alert_no_sd_card));
                }
            } else {
                // Any other request code answers a pending callback with null.
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                }
            }
        }
    }

}
