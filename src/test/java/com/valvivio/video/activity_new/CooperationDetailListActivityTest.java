/*
 * Registers a cooperation channel whose page is on the StubServer address, opens
 * CooperationDetailListActivity and waits until the channel's title is listed. Clicking that row
 * must start WebViewActivity. The test then builds that activity from the very intent the list
 * started and checks the url it loaded.
 */
package com.valvivio.video.activity_new;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.RoutesApi;
import com.ccvideo.stub.StubServer;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route channel/detail: the cooperation channels; a tap opens the channel's page. */
@RunWith(RobolectricTestRunner.class)
public class CooperationDetailListActivityTest {

    @Test
    public void listsTheChannelsAndOpensOnesPage() {
        AnchorGuardFragmentTest.logIn(AnchorGuardFragmentTest.user("channels"));
        String page = "https://" + StubServer.address() + "/channel/music";
        RoutesApi.addCooperation("Music channel", page);

        Intent route = new Intent(RuntimeEnvironment.getApplication(), CooperationDetailListActivity.class);
        CooperationDetailListActivity activity = Robolectric.buildActivity(CooperationDetailListActivity.class, route).setup().get();
        // Rows arrive asynchronously, so the test polls AppRun.texts until the channel name
        // appears.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AppRun.waitFor(() -> AppRun.texts(list).contains("Music channel"));

        // Every child of the list's first child is cast to TextView and only the one showing the
        // channel name is clicked, so any other child type would fail the cast.
        for (int i = 0; i < ((ViewGroup) list.getChildAt(0)).getChildCount(); i++) {
            View row = ((ViewGroup) list.getChildAt(0)).getChildAt(i);
            if ("Music channel".contentEquals(((TextView) row).getText())) row.performClick();
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        // The channel page has no query, so the session from YZBApplication is joined with ?.
        assertEquals(page + "?sessionid=" + YZBApplication.getSessionId(), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
