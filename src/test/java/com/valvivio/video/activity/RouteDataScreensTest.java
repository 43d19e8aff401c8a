package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ScreensApi;
import com.ccvideo.stub.StubState;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.activity.PublishActivity;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Route screens that load their data: recharge, a live notice, a user's page. */
@RunWith(RobolectricTestRunner.class)
public class RouteDataScreensTest {

    /**
     * Makes a user from the prefix and logs that user in, returning the name so the test can look
     * the user up on the server.
     */
    private static String loggedIn(String prefix) {
        String name = AnchorGuardFragmentTest.user(prefix);
        AnchorGuardFragmentTest.logIn(name);
        return name;
    }

    /**
     * Checks that the router started exactly the expected screen, then builds that screen from the
     * started intent so the link's query parameters reach it as extras; the class parameter gives
     * the caller a typed activity.
     */
    private static <T extends Activity> T open(String link, Class<T> screen) {
        Intent started = RouteLinkTest.follow(link);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Collects the texts under the whole decor view, so dialogs inside the window are also
     * searched.
     */
    private static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void recharge_showsTheBalanceAndTheOptionsAndAnOrderEndsUnpaid() {
        String me = loggedIn("payer");
        // The balance is set on the server before the screen opens, so the first load must already
        // show 120.
        AppRun.server().addBalance(me, 120);
        CashInActivityEx activity = open("oupai://user/assets/easycoinpay", CashInActivityEx.class);
        // Both texts are awaited because the balance and the option list can arrive separately;
        // "¥30.00" shows that the options have loaded.
        AppRun.waitFor(() -> texts(activity).contains("Balance: 120 e-coins") && texts(activity).contains("¥30.00"));
        assertTrue(texts(activity).containsAll(List.of("60 coins", "¥6.00", "300 coins", "1 free draws")));

        // The column is the first child of the content view's first child; its child 1 is the
        // option list and child 2 is clicked next, after an option is chosen.
        ViewGroup column = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((RecyclerView) column.getChildAt(1)).getChildAt(1).performClick();
        column.getChildAt(2).performClick();
        AppRun.waitFor(() -> ShadowToast.showedToast("Not paid: no payment service is connected"));
        // The order fails with the toast, so the balance stays at 120.
        assertEquals(120, AppRun.server().balance(me));
    }

    @Test
    public void notice_showsWhatItsAnchorPublished() {
        String anchor = loggedIn("notice");
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("Friday show");
        ((EditText) publish.findViewById(R.id.et_content)).setText("Songs and talk");
        // the hour wheel one on; at 23h it wraps to 00, so the day wheel goes one on too
        publish.findViewById(R.id.hour).performClick();
        // The hour label is read after the click, so it shows the new hour; only a wrap to 00
        // needs the day moved.
        if (((TextView) publish.findViewById(R.id.hour)).getText().toString().startsWith("00")) {
            publish.findViewById(R.id.day).performClick();
        }
        publish.findViewById(R.id.tv_title_fun).performClick();
        // Publishing reaches the server later, so the test waits until the anchor has a notice and
        // then takes the first.
        AppRun.waitFor(() -> !ScreensApi.notices(anchor).isEmpty());
        Map<String, String> notice = ScreensApi.notices(anchor).get(0);

        // The notice's id goes into the link, so the detail screen has to load this notice by that
        // id.
        LiveNoticeDetailActivity activity = open("oupai://foreshow/detail?extra_live_notice_id=" + notice.get("id"), LiveNoticeDetailActivity.class);
        AppRun.waitFor(() -> texts(activity).contains("Friday show"));
        assertTrue(texts(activity).containsAll(List.of("Songs and talk", "Starts at " + notice.get("liveStartTime"))));
    }

    @Test
    public void userPage_showsTheUsersNicknameLevelAndFansGroup() {
        // The star is only created, never logged in; their level and fans group are set directly
        // on the server's stored user, so the page can only show them by loading them.
        String star = AnchorGuardFragmentTest.user("star");
        StubState.User user = AppRun.server().state.user(star);
        user.level = 12;
        user.fansGroupName = "Stars";
        user.fansGroupLevel = 3;
        // A different user is logged in, so the page is another user's page.
        loggedIn("fan");
        UserCenterActivity activity = open("oupai://user/mainpage?extra_user_id=" + star, UserCenterActivity.class);
        AppRun.waitFor(() -> texts(activity).contains("Nick " + star));
        assertTrue(texts(activity).containsAll(List.of("Level 12", "Fans group Stars, level 3")));
    }
}
