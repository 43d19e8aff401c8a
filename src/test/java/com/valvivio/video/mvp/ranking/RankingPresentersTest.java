/*
 * Drives four presenters (contributor rank, clip upload and listing, swipe cards and asset rank)
 * against the server that AppRun holds. Each presenter is attached to a proxy view that records
 * every call it gets as a string in told. Results can arrive on another thread, so told is read
 * and written under its own lock, and each step waits with await for a named view call before the
 * next request or assertion. The assertions then match those strings, in which list arguments
 * appear only as their size.
 */
package com.valvivio.video.mvp.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.MimeTypeMap;

import com.ccvideo.AppRun;
import com.ccvideo.stub.RoomApi;
import com.valvivio.video.activity.RecorderActivityTest;
import com.valvivio.video.base.mvp.BaseView;
import com.valvivio.video.bean.VideoPushBean;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;
import com.valvivio.video.mvp.contract.RankListContract;
import com.valvivio.video.mvp.contract.ShortVideoContract;
import com.valvivio.video.mvp.contract.SwipeContract;
import com.valvivio.video.mvp.contract.VideoPushContract;
import com.valvivio.video.mvp.contract.contributor.ContributorRankView;
import com.valvivio.video.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The presenters no screen of the code hosts (README): each against the backend stand-in, with a
 * view that records what it is told.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingPresentersTest {
    /**
     * Every call any proxy view receives, as its name plus arguments. All views in one test share
     * it, and it is cleared by hand between phases.
     */
    private final List<String> told = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <V extends BaseView> V view(Class<V> type) {
        // The view is a dynamic proxy of the interface, so no view class is needed. getContext
        // answers the application, Object methods such as equals and hashCode go to the test
        // instance, and every other call is recorded and returns null.
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("getContext")) return RuntimeEnvironment.getApplication();
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            synchronized (told) {
                // Arguments are shortened so tests can compare plain strings. A list as the second
                // argument becomes its size: showRankList("week", a list of 3) is recorded as
                // showRankList[week, 3]. A list as the first argument becomes its size too, so
                // setVideos with one clip is setVideos[1]. Any other arguments are printed whole,
                // and a call without arguments records only its name.
                told.add(method.getName() + (args == null ? "" : Arrays.toString(args.length > 1 && args[1] instanceof List
                        ? new Object[]{args[0], ((List<?>) args[1]).size()} : args[0] instanceof List
                        ? new Object[]{((List<?>) args[0]).size()} : args)));
            }
            return null;
        });
    }

    /**
     * Blocks in AppRun.waitFor until some recorded call starts with the given text, so
     * await("showRefreshing") is satisfied by showRefreshing[false].
     */
    private void await(String call) {
        AppRun.waitFor(() -> {
            synchronized (told) {
                return told.stream().anyMatch(t -> t.startsWith(call));
            }
        });
    }

    /**
     * Adds the last six digits of System.nanoTime to the prefix, so nanoTime 123456789012 gives
     * fan789012 and repeated runs seldom reuse a name. It returns the name of the user that AppRun
     * logged in.
     */
    private static String loggedIn(String prefix) {
        return AppRun.loggedIn(prefix + System.nanoTime() % 1_000_000, null).getName();
    }

    @Test
    public void contributorsAndWhatItTakesToSurpassReachTheView() {
        String anchor = AnchorGuardFragmentTest.user("anchor");
        // A single contribution from a newly logged-in fan, which is why showUsers is expected
        // with a list of one.
        RoomApi.contribute(anchor, AppRun.server().state.user(loggedIn("fan")), 50);
        ContributorRankPresenter presenter = new ContributorRankPresenter();
        ContributorRankView view = view(ContributorRankView.class);
        presenter.attachView(view);

        presenter.loadContributors(anchor, "1", 1);
        // The second request starts only after the first has reported showRefreshing, so the two
        // replies do not interleave in told.
        await("showRefreshing");
        presenter.loadSurpassInfo(anchor, "day", 1);
        await("showSurpassInfo");
        assertTrue(told.toString(), told.containsAll(List.of("showUsers[1]", "showRefreshing[false]")));
        // The period passed to loadSurpassInfo comes back as the last argument of showSurpassInfo.
        assertTrue(told.toString(), told.stream().anyMatch(t -> t.startsWith("showSurpassInfo") && t.endsWith(", day]")));
    }

    @Test
    @Config(shadows = RecorderActivityTest.NumericAddresses.class)
    public void aPublishedClipIsListedAndAnEmptyListShowsTheEmptyState() throws Exception {
        String name = loggedIn("clips");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a device knows these types; Robolectric's table starts empty
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // Small temp files with .mp4 and .jpg names give the upload real files whose extensions
        // match the types registered above.
        File video = File.createTempFile("clip", ".mp4");
        File thumb = File.createTempFile("clip", ".jpg");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Files.write(thumb.toPath(), new byte[]{4, 5});
        VideoPushPresenter push = new VideoPushPresenter();
        VideoPushContract.View pushView = view(VideoPushContract.View.class);
        push.attachView(pushView);
        push.uploadClipsVideo(activity, video, thumb, new VideoPushBean());
        // Listing starts only after onPublished, so the clip already exists when loadShortVideos
        // asks for it.
        await("onPublished");

        ShortVideoPresenter list = new ShortVideoPresenter();
        ShortVideoContract.View listView = view(ShortVideoContract.View.class);
        list.attachView(listView);
        list.loadShortVideos(name, 0);
        await("hideLoading");
        // One clip gives setVideos[1]. With no further page, the presenter reports false to both
        // setHasMore and setLoadMore.
        assertTrue(told.toString(), told.containsAll(List.of("setVideos[1]", "setHasMore[false]", "setLoadMore[false]")));

        // Cleared so the next checks see only the second request. A user without clips ends in
        // showEmpty, and the assert shows that hideLoading is not called on that path.
        told.clear();
        list.loadShortVideos(AnchorGuardFragmentTest.user("noclips"), 0);
        await("showEmpty");
        assertFalse(told.contains("hideLoading"));
    }

    @Test
    public void swipeCardsAndTeaseComeBackAndAServerRefusalOnlyToasts() {
        String me = loggedIn("swiper");
        String other = AnchorGuardFragmentTest.user("card");
        SwipePresenter presenter = new SwipePresenter();
        SwipeContract.View view = view(SwipeContract.View.class);
        presenter.attachView(view);
        presenter.loadSwipeUsers();
        await("setUsers");
        presenter.loadTease(3, other);
        await("setTease");
        // told.get(1) is the second recorded call, so this relies on setUsers being the only call
        // before setTease, which ends with the 3 passed to loadTease.
        assertTrue(told.toString(), told.get(1).endsWith(", 3]"));

        told.clear();
        // A session id the server does not know makes the next request fail. The presenter then
        // only shows a toast with the server's message and calls no view method, which the empty
        // told confirms.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setSessionId("gone");
        presenter.loadSwipeUsers();
        // Waits until some toast exists, then idles once more before reading the latest toast's
        // text.
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        AppRun.idle();
        assertEquals("not logged in", ShadowToast.getTextOfLatestToast());
        assertTrue(told.toString(), told.isEmpty());
    }

    @Test
    public void theAssetRankArrivesUnderItsType() {
        // Called only to give the rank request a logged-in session; the returned name is not
        // needed.
        loggedIn("rich");
        RankListPresenter presenter = new RankListPresenter();
        RankListContract.View view = view(RankListContract.View.class);
        presenter.attachView(view);
        presenter.loadRankList("week");
        await("hideLoading");
        // The first recorded call must be the rank list under the period asked for, ahead of
        // hideLoading.
        assertTrue(told.toString(), told.get(0).startsWith("showRankList[week, "));
    }
}
