/*
 * Tests the web page screen under Robolectric by opening it with an intent built by open and then
 * driving its shadowed WebView: which URL it loads, its window layout, the share sheet, the
 * JavaScript interface and bridge, file chooser results, long-pressed pictures, custom link
 * schemes, the menu, and a login-backed authorisation link. Sheet dialogs are operated through
 * clickSheetItem, which finds the list in the latest dialog and clicks an item by position.
 * Clipboard and toast contents are the observable results of most actions. Tests that need a
 * logged-in user create one on the AppRun server and store its session in AppPreferences before
 * the screen opens.
 */
package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.valvivio.video.activity_new.SearchActivity;
import com.valvivio.video.activity_new.activity.PayRecordActivity;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/** The web page screen: its pages, share, JS bridge, uploads, pictures, app links and Alipay authorisation. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Static, so each call to the authorisation test makes a new user name (web1, web2, …) for as
     * long as the class stays loaded.
     */
    private static int users;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start, resume and visible, so the page has loaded
     * by the time this returns; type selects the screen variant (the tests use 11 for a shareable
     * page and 13 for one with a detail menu).
     */
    private static ActivityController<WebViewActivity> open(String url, int type, boolean fromLiveRoom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("extra_key_url", url)
                .putExtra("extra_key_session_id", "s1").putExtra("extra_key_type", type)
                .putExtra("extra_key_is_from_live_room", fromLiveRoom).putExtra("extra_title", "Page");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    private static ShadowWebView web(Activity activity) {
        // The cast picks the shadowOf overload that returns a ShadowWebView, which records loaded
        // URLs, clients and JavaScript interfaces.
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    /** Clicks the item at position of the sheet that is showing. */
    private static void clickSheetItem(int position) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet's list can sit anywhere in the dialog's view tree, so it is found by a
        // depth-first search; this fails with a NullPointerException if the sheet has no list.
        AbsListView list = find(sheet.getWindow().getDecorView());
        // performItemClick needs an item view, so one is built from the adapter for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /**
     * Depth-first: returns the first AbsListView met, the view itself before any of its children,
     * or null if the tree has none.
     */
    private static AbsListView find(View view) {
        if (view instanceof AbsListView) return (AbsListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private String clipboard() {
        // Reads the first item of the primary clip, so it must only be called after something has
        // been copied; with an empty clipboard it throws.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsThePageWithTheSessionInFullScreen() {
        WebViewActivity activity = open("example.org/page?a=1", 0, false).get();
        assertEquals("http://example.org/page?a=1&sessionid=s1", web(activity).getLastLoadedUrl());
        assertEquals("Page", AppRun.texts(activity.findViewById(R.id.common_title_tv)).get(0));
    }

    @Test
    public void fromTheLiveRoomThePageIsABottomSheet() {
        WebViewActivity activity = open("https://example.org/x", 0, true).get();
        assertNotNull(activity.findViewById(R.id.web_view_content_layout));
        assertEquals(Gravity.BOTTOM, activity.getWindow().getAttributes().gravity);
        // Here the URL has no query, so the session is appended as "?sessionid=s1" instead.
        assertEquals("https://example.org/x?sessionid=s1", web(activity).getLastLoadedUrl());
    }

    @Test
    public void sharesThePageLinkThroughTheShareSheet() {
        WebViewActivity activity = open("https://example.org/event", 11, false).get();
        View share = activity.findViewById(R.id.add_option_tv);
        // Only type 11 is shown to make the share option visible.
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Item 0 of the sheet leads to a share app that is not installed, which gives the "not
        // installed" toast; the sheet is opened again because choosing an item closes it.
        clickSheetItem(0);
        assertEquals(app.getString(R.string.share_app_not_installed), ShadowToast.getTextOfLatestToast());
        share.performClick();
        // Item 5 copies the page's own URL.
        clickSheetItem(5);
        assertEquals("https://example.org/event", clipboard());
    }

    @Test
    public void onlyPagesOfTheOpenedHostReadTheDeviceIds() {
        WebViewActivity activity = open("https://example.org/ids", 0, false).get();
        WebView webView = activity.findViewById(R.id.web_view);
        WebViewActivity.JavaScriptInterface script = (WebViewActivity.JavaScriptInterface) web(activity).getJavascriptInterface("webViewJs");
        // The host check follows the last page started: the same host as the opened URL gives
        // device data, and a different host gives an empty JSON object.
        web(activity).getWebViewClient().onPageStarted(webView, "https://example.org/ids?sessionid=s1", null);
        assertTrue(script.getMacInfo().contains("macAddress"));
        web(activity).getWebViewClient().onPageStarted(webView, "https://elsewhere.example/page", null);
        assertEquals("{}", script.getMacInfo());
    }

    @Test
    public void theBridgeAnswersPlatformsCopiesSharedLinksAndCloses() {
        WebViewActivity activity = open("https://example.org/b", 0, false).get();
        BridgeWebView webView = activity.findViewById(R.id.web_view);
        // A message with a callbackId makes the bridge evaluate JavaScript that carries the
        // handler's responseData, which here lists platform 6 only.
        webView.handleMessage("{\"handlerName\":\"thirdpartyShareSupportivePlatforms\",\"callbackId\":\"cb_1\"}");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"responseData\":\"[6]\""));
        // Sharing on that same platform 6 copies the link found in data.data.link.
        webView.handleMessage("{\"handlerName\":\"thirdpartyShare\",\"data\":{\"platform\":6,\"data\":{\"link\":\"https://example.org/l\"}}}");
        assertEquals("https://example.org/l", clipboard());
        webView.handleMessage("{\"handlerName\":\"closePopup\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePickedPictureReachesThePageAfterTheScreenComesBack() {
        ActivityController<WebViewActivity> controller = open("https://example.org/upload", 0, false);
        WebViewActivity activity = controller.get();
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        ValueCallback<Uri[]> callback = picked::set;
        // The chooser parameters are null, so the screen must offer its own sheet; item 1 starts
        // an ACTION_PICK for a result.
        web(activity).getWebChromeClient().onShowFileChooser(activity.findViewById(R.id.web_view), callback, null);
        clickSheetItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The screen is stopped and restarted before the result arrives, so the test checks that
        // the page's callback is still delivered after that cycle.
        controller.pause().stop().restart().start();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(Uri.parse("content://media/1"), picked.get()[0]);
    }

    @Test
    public void savesAPressedPicture() throws Exception {
        // A real 4×4 PNG is written to the cache so the hit test result points at a file URI that
        // can be read and saved.
        File picture = new File(app.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WebViewActivity activity = open("https://example.org/pic", 0, false).get();
        WebView webView = activity.findViewById(R.id.web_view);
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture.toURI().toString()));
        // onLongClick returns true when the hit is an image, and that opens the sheet whose item 0
        // saves it.
        assertTrue(activity.onLongClick(webView));
        clickSheetItem(0);
        String saved = app.getString(R.string.save_image_success, com.valvivio.video.utils.PathConfig.PICTURE_SAVE_DIR);
        // The toast is awaited rather than checked right away, because it need not have appeared
        // when the click returns.
        AppRun.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void appLinksOpenTheirScreens() {
        WebViewActivity activity = open("https://example.org/links", 0, false).get();
        WebView webView = activity.findViewById(R.id.web_view);
        android.webkit.WebViewClient client = web(activity).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "oupai://usersearch?keyword=abc"));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("abc", search.getStringExtra("extra_key_keyword"));
        client.shouldOverrideUrlLoading(webView, "oupai://app/noble?nobleLevel=3");
        // The link carries nobleLevel=3, and the test expects 2 in the noble_level extra.
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("noble_level", -1));
        // The permission parameter is passed in the link, but only the vid reaching PlayerActivity
        // is checked.
        client.shouldOverrideUrlLoading(webView, "oupai://app/live/watch?vid=v9&permission=2");
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.valvivio.video.activity.PlayerActivity", room.getComponent().getClassName());
        assertEquals("v9", room.getStringExtra("extra_video_id"));
        client.shouldOverrideUrlLoading(webView, "tel:10086");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        // The gplay link's url parameter is passed on as extra_key_url of the started screen.
        client.shouldOverrideUrlLoading(webView, "oupai://gplay?url=https://example.org/game");
        assertEquals("https://example.org/game", shadowOf(activity).getNextStartedActivity().getStringExtra("extra_key_url"));
    }

    @Test
    public void theScoreDetailOpensThePointsRecords() {
        WebViewActivity activity = open("https://example.org/score", 13, false).get();
        // Type 13 gives the screen a detail menu item, which opens the pay records in their
        // "barley_record" mode.
        shadowOf(activity).clickMenuItem(R.id.menu_detail);
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("barley_record", records.getStringExtra("extra_activity_type"));
    }

    @Test
    public void theAlipayAuthorisationIsRefusedWithoutAnAlipayApp() {
        String name = "web" + (++users);
        // The password is stored as an md5 hex string, which is the form in which the server
        // compares passwords.
        AppRun.server().createUser(name, null, DisplayUtils.md5("secret1"), name);
        // The session is stored before the screen opens, so the authorisation request is made as
        // this user.
        AppPreferences.getInstance(app).setSessionId(AppRun.server().state.openSession(name));
        WebViewActivity activity = open("https://example.org/cashout", 0, false).get();
        WebView webView = activity.findViewById(R.id.web_view);
        String refused = app.getString(R.string.auth_fail);
        AppRun.waitFor(() -> {
            // The link is followed again on each poll until the refusal toast shows, so the test
            // does not depend on how long the screen takes to become ready.
            web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, "oupai://user/aliauth");
            return refused.equals(ShadowToast.getTextOfLatestToast());
        });
    }
}
