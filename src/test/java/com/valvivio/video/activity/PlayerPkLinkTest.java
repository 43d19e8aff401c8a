/*
 * Robolectric tests that open PlayerActivity as a viewer of a live room on AppRun's server. Each
 * test changes the room's PK, link-mic or one-to-one state on the server through PkApi, then waits
 * for the screen to show it. Every test opens its screen through enter, which stores the
 * controller in the room field. The @After leave method reads that field to finish and destroy the
 * screen and clear the user, so each test must call enter exactly once. Checks poll with
 * AppRun.waitFor instead of fixed delays, because the server's changes reach the views only after
 * the looper runs.
 */
package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ChatApi;
import com.ccvideo.stub.PkApi;
import com.ccvideo.stub.RoomApi;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.observer.SimpleTextWatcher;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;
import com.valvivio.video.prefs.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** PK, link mic and one-to-one in a live room, signalled over the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPkLinkTest {

    /**
     * Controller of the one screen opened by enter. leave calls room.get() on it unconditionally,
     * so a test that never calls enter fails in teardown with a NullPointerException.
     */
    private ActivityController<PlayerActivity> room;

    /** Opens the room as the logged-in viewer and waits until the viewer is in its chat. */
    private PlayerActivity enter(RoomApi.Room room) {
        // The room is chosen only by its video id extra, and setup() drives the activity to
        // resumed, so loading starts at once.
        this.room = Robolectric.buildActivity(PlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PlayerActivity.class).putExtra("extra_video_id", room.vid)).setup();
        PlayerActivity activity = this.room.get();
        // Returns only once the room's chat lists the logged-in user's name among its watchers, so
        // PkApi messages sent afterwards reach a viewer that is already listening.
        AppRun.waitFor(() -> ChatApi.watchers(room.vid).contains(AppPreferences.getInstance().getUserName()));
        return activity;
    }

    /** Leaves the room, which closes its chat stream, and forgets the user for the tests after. */
    @After
    public void leave() {
        // The screen is finished first and PlayerActivityTest.drain runs next; only then is the
        // controller taken down through pause, stop and destroy.
        room.get().finish();
        PlayerActivityTest.drain();
        room.pause().stop().destroy();
        // Clearing the user keeps the next test from starting logged in as this test's viewer.
        YZBApplication.setUser(null);
    }

    @Test
    public void aRunningPkShowsOnEntryThenItsScoresResultAndEnd() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        // A second anchor opens a live of its own to be the PK opponent.
        RoomApi.Room other = RoomApi.openLive(AppRun.server().state.user(AnchorGuardFragmentTest.user("rival")), "Rival", 0, 0);
        // The PK starts before enter, so it is already running when the viewer arrives.
        PkApi.startPk(room.vid, other.vid);
        PlayerActivity activity = enter(room);
        View pk = activity.findViewById(R.id.pkview);
        AppRun.waitFor(() -> pk.isShown() && AppRun.texts(pk).contains("Nick " + room.anchor + " VS "));
        View controls = activity.findViewById(R.id.live_operation);
        // The live_operation controls stay hidden while the PK view shows, and they come back only
        // when the PK closes.
        assertFalse(controls.isShown());

        // The room gets 30 and the rival 10, so the score line reads "30 : 10" with this room's
        // side first.
        PkApi.addScore(room.vid, 30);
        PkApi.addScore(other.vid, 10);
        AppRun.waitFor(() -> AppRun.texts(pk).contains("30 : 10"));
        PkApi.finishPk(other.vid);
        // The rival finishes with the lower score, so this room's side shows the pk_result_win
        // string.
        AppRun.waitFor(() -> AppRun.texts(pk).contains(activity.getString(R.string.pk_result_win)));
        PkApi.closePk(room.vid);
        // After closePk, the PK view must be GONE, not only invisible, and the controls must show
        // again.
        AppRun.waitFor(() -> pk.getVisibility() == View.GONE && controls.isShown());
    }

    @Test
    public void aViewerLinksTheMicSeesTheAnchorMutesAndLeaves() {
        linkSeeMuteAndLeave(false, SurfaceView.class);
    }

    @Test
    public void inPkModeTheLinkEntersTheTrtcRoomWithTheUsersSignature() {
        linkSeeMuteAndLeave(true, TXCloudVideoView.class);
    }

    /**
     * pk is passed on to PkApi.acceptMic. remoteView is the type of view expected as the mic
     * container's first child: SurfaceView without PK, TXCloudVideoView with it.
     */
    private void linkSeeMuteAndLeave(boolean pk, Class<? extends View> remoteView) {
        // Permissions are granted up front, so the click applies for the mic instead of stopping
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = enter(room);
        ImageView micIcon = activity.findViewById(R.id.iv_link_microphone);
        AppRun.waitFor(() -> micIcon.isShown());

        micIcon.performClick();
        // The icon switching to ic_mic_waiting is the only sign checked that the application was
        // made, so the anchor accepts only after that point.
        AppRun.waitFor(() -> shadowOf(micIcon.getDrawable()).getCreatedFromResId() == R.mipmap.ic_mic_waiting);
        // Acceptance is keyed by the viewer's user name, the same name enter waited for in the
        // chat.
        PkApi.acceptMic(room.vid, AppPreferences.getInstance().getUserName(), pk);
        ViewGroup micContainer = activity.findViewById(R.id.mic_container);
        AppRun.waitFor(() -> micContainer.isShown() && remoteView.isInstance(micContainer.getChildAt(0)));
        assertTrue(activity.findViewById(R.id.mb_mic_state).isShown() && activity.getLiveStatus().isLinking());

        // Tapping mb_mic_state mutes the mic engine's audio, and the test checks this directly on
        // the engine.
        activity.findViewById(R.id.mb_mic_state).performClick();
        assertTrue(activity.getMicEngine().isAudioMuted());

        PkApi.stopMic(room.vid);
        // Stopping the link must empty the container and bring back the mic icon, while the room's
        // playback carries on.
        AppRun.waitFor(() -> micContainer.getChildCount() == 0 && micIcon.isShown());
        assertTrue(PlayerActivityTest.playing(activity) && !activity.getLiveStatus().isLinking());
    }

    @Test
    public void linkingTheMicWithoutThePermissionIsRefused() {
        // Both permissions are denied, so the click ends in a permission request instead of an
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        PlayerActivity activity = enter(PlayerActivityTest.liveRoom(0));

        activity.findViewById(R.id.iv_link_microphone).performClick();
        AppRun.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The recorded request is answered with its own code and permissions, with one DENIED
        // result for each of the two permissions.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppRun.idle();
        assertEquals(activity.getString(R.string.open_record_audios), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aOneToOneCallCountsDownUntilTheAnchorAnswers() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        // One-to-one is turned on before entering, so the solo view shows on entry.
        PkApi.setSolo(room.vid, true);
        PlayerActivity activity = enter(room);
        TextView solo = activity.findViewById(R.id.tv_soloWatcher);
        AppRun.waitFor(solo::isShown);

        // Every text the view takes is recorded, because the countdown keeps replacing it and one
        // read of getText could miss the value 30.
        List<String> shown = new ArrayList<>();
        solo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                shown.add(text.toString());
            }
        });
        solo.performClick();
        // many_second formatted with 30 must be one of the texts shown after the click.
        AppRun.waitFor(() -> shown.contains(activity.getString(R.string.many_second, 30)));
        PkApi.answerSolo(room.vid, false);
        // After answerSolo with false the text is cleared, and turning solo off then hides the
        // view.
        AppRun.waitFor(() -> solo.getText().length() == 0);
        PkApi.setSolo(room.vid, false);
        AppRun.waitFor(() -> !solo.isShown());
    }
}
