/*
 * Logs in a fresh user through AnchorGuardFragmentTest and opens YouZanWebViewActivity with a url
 * extra on the StubServer address. It then checks that the web view loaded that url with the
 * logged-in session appended.
 */
package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ccvideo.R;
import com.ccvideo.stub.StubServer;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;
import com.valvivio.video.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route user/youzan?url=…: the web page screen loads the route's url with the user's session. */
@RunWith(RobolectricTestRunner.class)
public class YouZanWebViewActivityTest {

    @Test
    public void loadsTheRoutesUrlWithTheSession() {
        AnchorGuardFragmentTest.logIn(AnchorGuardFragmentTest.user("shopper"));
        String url = "https://" + StubServer.address() + "/shop?item=7";
        Intent route = new Intent(RuntimeEnvironment.getApplication(), YouZanWebViewActivity.class).putExtra("url", url);
        YouZanWebViewActivity activity = Robolectric.buildActivity(YouZanWebViewActivity.class, route).setup().get();
        // The session is read after setup, so it is whatever the login stored. Because the url
        // already has a query (item=7), the session is joined with & rather than ?.
        String session = AppPreferences.getInstance(activity).getSessionId();
        assertEquals(url + "&sessionid=" + session, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
