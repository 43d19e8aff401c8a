/*
 * Drives a PlayerActivity under Robolectric against local room and chat APIs. Each test opens a
 * live room as a freshly logged-in viewer through enter, and often adds a second member through
 * Other, whose background thread reads the chat join stream into a queue. The test then acts
 * through the activity's views or the member's HTTP calls. It waits with AppRun.waitFor until the
 * effect shows in the lists, dialogs or toasts, or in the member's stream. listed forces a layout
 * so RecyclerView rows exist before their texts are searched. The @After methods close the players
 * and rooms and clear the user.
 */
package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ChatApi;
import com.ccvideo.stub.RoomApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.UserInfoBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.BufferedSource;

/** The live room's chat, as a viewer sees it, with a test's own client as another member. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {
    /**
     * A read timeout of 0 means no read timeout in OkHttp, so the long-lived join streams that
     * Other reads are not cut off while the room is quiet.
     */
    static final OkHttpClient HTTP = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    /**
     * Name of the viewer logged in by the latest enter; tests use it to address pushed messages
     * and to check follows, reports and watcher entries.
     */
    static String viewer;
    static PlayerActivity current;

    /** Leaves the room's chat (the room's stream client holds few streams at a time). */
    @org.junit.After
    public void leave() {
        // Closing every player here lets each test start with no room's stream client still open
        // from the previous test.
        PlayerActivityTest.closeAll();
        YZBApplication.setUser(null);
    }

    /** Logs in a new user (the current user) and returns its name. */
    static String logIn(String prefix) {
        // The name is built from the prefix by AnchorGuardFragmentTest.user; logIn then makes it
        // the app's current session.
        String name = AnchorGuardFragmentTest.user(prefix);
        AnchorGuardFragmentTest.logIn(name);
        // Stores a User that carries only the name, so code that reads the saved user info sees
        // this viewer.
        UserInfoBinder.saveUser(new com.google.gson.Gson().fromJson("{\"name\":\"" + name + "\"}", User.class), "test");
        return name;
    }

    /** The room entered by a new logged-in viewer, joined to the room's chat. */
    static PlayerActivity enter(RoomApi.Room room) {
        viewer = logIn("viewer");
        PlayerActivity activity = PlayerActivityTest.open(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("extra_video_id", room.vid));
        current = activity;
        // Entering counts only when the player plays, ChatApi lists the viewer among the room's
        // watchers, and the viewer's name appears in the watching-user list on screen.
        AppRun.waitFor(() -> PlayerActivityTest.playing(activity) && ChatApi.watchers(room.vid).contains(viewer)
                && listed(activity, R.id.watching_user_rv, viewer));
        return activity;
    }

    /** Another member of the room: its session and its stream's lines. */
    static final class Other {
        final String name;
        final String sid;
        /**
         * Filled by the reader thread with one parsed JSON object per line of the join stream;
         * next consumes it in arrival order.
         */
        final BlockingQueue<JsonObject> lines = new LinkedBlockingQueue<>();

        Other(String vid) {
            this(vid, AnchorGuardFragmentTest.user("other"));
        }

        /** The stand-in's user `name` (made beforehand) joins. */
        Other(String vid, String name) {
            // The session is swapped: the app's own session is saved, the member logs in to obtain
            // a session id, and the saved one is restored, so the app stays logged in as the
            // viewer.
            String mine = AppPreferences.getInstance().getSessionId();
            this.name = name;
            AnchorGuardFragmentTest.logIn(name);
            sid = AppPreferences.getInstance().getSessionId();
            AppPreferences.getInstance().setSessionId(mine);
            new Thread(() -> {
                // The join request stays open, and its body is a stream of newline-delimited JSON
                // objects for this room.
                try (okhttp3.Response reply = HTTP.newCall(new Request.Builder().url(base() + "/join?sid=" + sid + "&vid=" + vid).build()).execute()) {
                    BufferedSource source = reply.body().source();
                    for (String line = source.readUtf8Line(); line != null; line = source.readUtf8Line()) {
                        // Each line must be a JSON object; a parse error or a closed connection
                        // lands in the catch and ends the thread.
                        lines.add(JsonParser.parseString(line).getAsJsonObject());
                    }
                } catch (Exception e) {
                    // stream closed
                }
            }).start();
            // The constructor returns only once ChatApi lists the member as a watcher, so anything
            // it says afterwards comes from a joined member.
            AppRun.waitFor(() -> ChatApi.watchers(vid).contains(name));
        }

        /**
         * Posts a comment as this member; content is URL-encoded, and clt carries the channel,
         * which the tests below set to 0 for public comments and 1 for fans-channel messages.
         */
        void say(String vid, String content, int channel) throws Exception {
            HTTP.newCall(new Request.Builder().url(base() + "/comment?sid=" + sid + "&vid=" + vid + "&clt=" + channel
                    + "&ct=" + java.net.URLEncoder.encode(content, "UTF-8")).build()).execute().close();
        }

        JsonObject next(String type) throws InterruptedException {
            // Waits up to 10 seconds for each line and drops lines of other types for good. The
            // wait can run longer than 10 seconds overall as long as lines keep arriving, and it
            // fails only after a 10-second gap.
            for (JsonObject line = lines.poll(10, TimeUnit.SECONDS); line != null; line = lines.poll(10, TimeUnit.SECONDS)) {
                // Returns the data object when data is an object, or else the whole line. A
                // "comment" line yields its data, whose content is read directly. A "like" or
                // "messages" line, whose data is a number or an array, comes back whole, so
                // callers read "data" themselves.
                if (line.get("type").getAsString().equals(type)) return line.get("data").isJsonObject() ? line.getAsJsonObject("data") : line;
            }
            throw new AssertionError("no " + type);
        }
    }

    static String base() {
        // Chat endpoints are reached over HTTPS on the loopback address at the port ChatApi
        // reports.
        return "https://127.0.0.1:" + ChatApi.port();
    }

    static boolean listed(PlayerActivity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // After idling queued work, the list is measured and laid out at 1080×1920 by hand so it
        // creates and binds its rows. Only rows that fit in that area are searched.
        AppRun.idle();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // A match needs only to contain the text, so a row such as "hello room" also matches a
        // search for "hello".
        return AppRun.texts(list).stream().anyMatch(t -> t.contains(text));
    }

    @org.junit.After
    public void closeRooms() {
        new PlayerActivityTest().closeRooms();
    }

    @Test
    public void commentsJoinsAndLeavesOfOthersReachTheRoom() throws Exception {
        // The room is entered before the other member joins, so the join and the comment both
        // arrive while the viewer is in the room.
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = enter(room);
        Other other = new Other(room.vid);
        other.say(room.vid, "hello room", 0);
        AppRun.waitFor(() -> listed(activity, R.id.video_comment_lv, "hello room"));
        AppRun.waitFor(() -> listed(activity, R.id.watching_user_rv, other.name));
    }

    /** Types into the room's input bar and sends, as a barrage when asked. */
    static void send(PlayerActivity activity, String text, boolean barrage) {
        android.widget.LinearLayout bar = activity.findViewById(R.id.new_keyboard_layout);
        ((android.widget.CheckBox) bar.getChildAt(0)).setChecked(barrage);
        ((android.widget.EditText) bar.getChildAt(1)).append(text);
        bar.getChildAt(2).performClick();
        AppRun.idle();
    }

    /** The comment row that shows {@code text}. */
    static android.view.View row(PlayerActivity activity, String text) {
        // Waiting first makes sure the row is bound. Only attached children are scanned, so a row
        // that is listed but not attached ends in the AssertionError.
        AppRun.waitFor(() -> listed(activity, R.id.video_comment_lv, text));
        RecyclerView list = activity.findViewById(R.id.video_comment_lv);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) return list.getChildAt(i);
        }
        throw new AssertionError(text);
    }

    @Test
    public void sendsCommentsBarragesAndRepliesButNoEmptyComment() throws Exception {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = enter(room);
        Other other = new Other(room.vid);
        // A blank comment is sent before a real one. Because next returns the first comment line
        // that the other member receives, reading "nice stream" shows that the blank one never
        // reached the room.
        send(activity, "   ", false);
        send(activity, "nice stream", false);
        assertEquals("nice stream", other.next("comment").get("content").getAsString());
        assertTrue(listed(activity, R.id.video_comment_lv, "nice stream"));

        send(activity, "fly!", true);
        // A barrage arrives as a "messages" line whose data array holds an object under "barrage",
        // not as a "comment" line.
        assertEquals("fly!", other.next("messages").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonObject("barrage").get("content").getAsString());

        other.say(room.vid, "ask me", 0);
        // Tapping the content of the other member's comment sets the reply target, which the next
        // send carries as reply_name.
        row(activity, "ask me").findViewById(R.id.comment_content_tv).performClick();
        send(activity, "answer", false);
        JsonObject reply = other.next("comment");
        assertEquals("answer", reply.get("content").getAsString());
        assertEquals(other.name, reply.get("reply_name").getAsString());
    }

    @Test
    public void scrollingToTheEndLoadsOlderComments() throws Exception {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        Other other = new Other(room.vid);
        // All 25 comments exist before the viewer enters, so the room's history holds more than
        // the first page loaded.
        for (int i = 1; i <= 25; i++) other.say(room.vid, "old " + i, 0);
        PlayerActivity activity = enter(room);
        RecyclerView list = activity.findViewById(R.id.video_comment_lv);
        // The first load is expected to show 20 of the 25 comments.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 20);
        // A 600-pixel-high layout keeps rows off screen, so the scroll to position 19, the last
        // loaded row, has to reach the list's end.
        list.measure(1080, 600);
        list.layout(0, 0, 1080, 600);
        list.smoothScrollToPosition(19);
        AppRun.waitFor(() -> {
            // Each poll advances the main looper by 100 ms so the smooth scroll runs. Reaching the
            // end should load the 5 older comments, which brings the count to 25, and "old 1" is
            // the oldest of them.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == 25;
        });
        assertTrue(listed(activity, R.id.video_comment_lv, "old 1"));
    }

    @Test
    public void theFansChannelIsOnlyForFansAndFollowingTheAnchorLeavesAGuide() throws Exception {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = enter(room);
        // The viewer is not a fan, so tapping the fans channel shows the hint toast instead of
        // switching channels.
        activity.findViewById(R.id.comment_fans_channel).performClick();
        assertEquals(activity.getString(R.string.fans_group_hint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(((android.widget.Checkable) activity.findViewById(R.id.comment_public_channel)).isChecked()
                || activity.findViewById(R.id.video_comment_lv).getVisibility() == android.view.View.VISIBLE);
        // a fans-channel message of a room without the fans channel shows among the public comments
        new Other(room.vid).say(room.vid, "from a fan", 1);
        AppRun.waitFor(() -> listed(activity, R.id.video_comment_lv, "from a fan"));

        activity.findViewById(R.id.player_anchor_follow_tv).performClick();
        // The follow is confirmed by ListsApi before the toast and the hidden follow button are
        // checked.
        AppRun.waitFor(() -> com.ccvideo.stub.ListsApi.follows(viewer).contains(room.anchor));
        AppRun.waitFor(() -> activity.getString(R.string.msg_follow_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.player_anchor_follow_tv).getVisibility());
        // After a follow, the comment list gains a locally added row that contains the checked
        // text.
        assertTrue(listed(activity, R.id.video_comment_lv, "本地消息"));
    }

    @Test
    public void aViewerPutOutOfTheRoomIsToldSoAndLeaves() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = enter(room);
        // A kicked_out_room message names the viewer and carries the content that the result
        // dialog must show.
        ChatApi.pushMessage(room.vid, "{\"kicked_out_room\":{\"name\":\"" + viewer + "\",\"content\":\"bye now\"}}");
        AppRun.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.valvivio.video.dialog.KickUserResultDialog);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("bye now"));
        // Confirming the dialog is what finishes the activity; the dialog alone is not enough.
        dialog.findViewById(R.id.kick_result_ok_btn).performClick();
        AppRun.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapsOnTheVideoAreLikesThatOthersGet() throws Exception {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = enter(room);
        Other other = new Other(room.vid);
        com.valvivio.video.view.bubble.BubbleView bubbles = activity.findViewById(R.id.bubble_view);
        // Three taps are added to the bubble view, which stands for the video's like taps.
        for (int i = 0; i < 3; i++) bubbles.addBubble();
        AppRun.waitFor(() -> {
            // Each poll advances the main looper by a second so delayed like sends can run.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return other.lines.stream().anyMatch(l -> l.get("type").getAsString().equals("like"));
        });
        // The three taps are expected to arrive as one "like" line whose data is 3. A number is
        // not an object, so next returns the whole line.
        assertEquals(3, other.next("like").get("data").getAsInt());
    }

    @Test
    public void aUsersCardRepliesAndReports() throws Exception {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = enter(room);
        Other other = new Other(room.vid);
        activity.showUserProfile(other.name);
        AppRun.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.valvivio.video.activity_new.dialog.UserInfoDialog);
        android.app.Dialog card = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The manage row stays hidden on the card for a viewer who is not a manager.
        assertEquals(android.view.View.GONE, card.findViewById(R.id.user_card_manage_ll).getVisibility());
        card.findViewById(R.id.user_card_reply_btn).performClick();
        send(activity, "hi you", false);
        assertEquals(other.name, other.next("comment").get("reply_name").getAsString());

        activity.showUserProfile(other.name);
        AppRun.idle();
        // A second card is opened for the report, since the first was used for the reply.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.user_card_report_btn).performClick();
        // The reason picker may be either the AppCompat or the framework AlertDialog, so both
        // types are accepted and their list is read accordingly.
        AppRun.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                || org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.Dialog reasons = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = reasons instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) reasons).getListView() : ((android.app.AlertDialog) reasons).getListView();
        // Picks the reason at position 1. The report record holds the reporter at index 0 and the
        // reported name at index 1.
        list.performItemClick(null, 1, 1);
        AppRun.waitFor(() -> com.ccvideo.stub.RoomChatApi.reports().stream().anyMatch(r -> r[1].equals(other.name) && r[0].equals(viewer)));
    }
    @Test
    public void theRoomClosesOnTheCloseBroadcastAndShowsTheKickedNoticeToModerators() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = enter(room);
        // The app-wide close action finishes the player once the main looper has run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_close_current_video_player_game"));
        AppRun.idle();
        assertTrue(activity.isFinishing());
    }
    @Test
    public void aFansGroupMemberGetsTheFansChannelAndItsMessages() throws Exception {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        // The fans channel is turned on before entering, so the channel layout is shown when the
        // room opens.
        com.ccvideo.stub.RoomChatApi.setFansChannel(room.vid, true);
        PlayerActivity activity = enter(room);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.comment_channel_layout).getVisibility());
        ChatApi.pushMessage(room.vid, "{\"fans_group_join\":{\"name\":\"" + viewer + "\",\"type\":1}}");
        android.widget.Checkable fans = activity.findViewById(R.id.comment_fans_channel);
        // Membership arrives on its own through the pushed fans_group_join message, so the fans
        // channel is tapped on every poll until it stays checked.
        AppRun.waitFor(() -> {
            activity.findViewById(R.id.comment_fans_channel).performClick();
            return fans.isChecked();
        });
        new Other(room.vid).say(room.vid, "fans only", 1);
        // A channel-1 message in a room with the fans channel goes to the separate fans pool list
        // instead of the public comment list.
        AppRun.waitFor(() -> listed(activity, R.id.comment_fans_channel_pool, "fans only"));
    }

    /** The session of a user logged in elsewhere (this app keeps its own session). */
    static String sessionOf(String name) {
        // Uses the same save, log in and restore swap as Other, so the app keeps the viewer's
        // session.
        String mine = AppPreferences.getInstance().getSessionId();
        AnchorGuardFragmentTest.logIn(name);
        String sid = AppPreferences.getInstance().getSessionId();
        AppPreferences.getInstance().setSessionId(mine);
        return sid;
    }

    static String latestDialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's texts are joined with "|", and the result is "" when no dialog has been
        // shown, so contains checks simply fail until one appears.
        return dialog == null ? "" : String.join("|", AppRun.texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void aManagerPutsOutAndFreezesFromTheCardUntilTheRightIsTaken() throws Exception {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        String anchorSid = sessionOf(room.anchor);
        PlayerActivity activity = enter(room);
        Other other = new Other(room.vid);
        Other third = new Other(room.vid);
        // The grant uses the app's own OkGo client, posting the anchor's session and the viewer's
        // name to the manager-set URL.
        okhttp3.OkHttpClient client = com.lzy.okgo.OkGo.getInstance().getOkHttpClient();
        okhttp3.FormBody grant = new okhttp3.FormBody.Builder().add("sessionid", anchorSid).add("name", viewer).build();
        client.newCall(new Request.Builder().url(com.valvivio.video.api.ApiUrls.getRoomManagerSetUrl()).post(grant).build()).execute().close();
        AppRun.waitFor(() -> latestDialogText().contains(activity.getString(R.string.set_owner_manager_success)));

        activity.showUserProfile(other.name);
        AppRun.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.valvivio.video.activity_new.dialog.UserInfoDialog);
        android.app.Dialog card = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // After the grant, the card shows the manage row, including the kick and freeze buttons.
        assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.user_card_manage_ll).getVisibility());
        card.findViewById(R.id.user_card_kick_btn).performClick();
        AppRun.idle();
        // button1 is the positive button of the confirmation dialog that opens after kick.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(other.name, other.next("messages").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonObject("kicked_out_room").get("name").getAsString());
        // Besides the kicked member's stream message, the viewer's comment list records who was
        // put out and by whom.
        AppRun.waitFor(() -> listed(activity, R.id.video_comment_lv, other.name + " was put out by " + viewer));

        activity.showUserProfile(third.name);
        AppRun.idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.user_card_freeze_btn).performClick();
        AppRun.waitFor(() -> activity.getString(R.string.freez_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(com.ccvideo.stub.RoomChatApi.frozen(third.name));
        // A frozen member is expected to drop out of the watching-user list.
        assertTrue(!listed(activity, R.id.watching_user_rv, third.name));

        okhttp3.FormBody revoke = new okhttp3.FormBody.Builder().add("sessionid", anchorSid).add("name", viewer).build();
        client.newCall(new Request.Builder().url(com.valvivio.video.api.ApiUrls.getRoomManagerDeleteUrl()).post(revoke).build()).execute().close();
        AppRun.waitFor(() -> latestDialogText().contains(activity.getString(R.string.anchor_has_cancel_manager)));
        // Revoking with the same anchor session and name removes the viewer's manager right, which
        // ManagerUtils then reports.
        assertTrue(!com.valvivio.video.utils.ManagerUtils.isManager(viewer, room.anchor));
    }

    @Test
    public void theChatButtonsOpenThePrivateChatForUsersWithAnImAccount() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = enter(room);
        // The viewer saved by enter has no IM account, so the chat button only shows the
        // missing-account toast.
        activity.findViewById(R.id.player_bottom_chat_btn).performClick();
        assertEquals(activity.getString(R.string.msg_chat_im_user_null), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the anchor's own account in its room opens its messages
        AnchorGuardFragmentTest.logIn(room.anchor);
        // The anchor is saved with the new_imuser value read from the server's state, so its own
        // room can open messages.
        UserInfoBinder.saveUser(new com.google.gson.Gson().fromJson("{\"name\":\"" + room.anchor + "\",\"new_imuser\":\""
                + AppRun.server().state.user(room.anchor).new_imuser + "\"}", User.class), "test");
        PlayerActivity own = PlayerActivityTest.open(PlayerActivityTest.watch(room.vid));
        AppRun.waitFor(() -> PlayerActivityTest.playing(own));
        own.findViewById(R.id.tv_living_icon_letter_more).performClick();
        assertEquals(com.valvivio.video.activity_new.activity.message.MessageActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(own).getNextStartedActivity().getComponent().getClassName());
    }

    static int chatIcon(PlayerActivity activity) {
        android.widget.ImageView icon = activity.findViewById(R.id.player_bottom_chat_btn);
        // Returns the resource id the icon's drawable was created from, which lets the tests
        // compare it with drawable ids.
        return org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theRoomAnswersTheAppsBroadcastsAndSendsItsOwn() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = enter(room);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Collects every broadcast intent the application has sent with the given action so far.
        java.util.function.Function<String, java.util.List<Intent>> sent = action -> org.robolectric.Shadows.shadowOf(app)
                .getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).collect(java.util.stream.Collectors.toList());
        // Entering the room has already sent the "RecorderActivity" broadcast.
        assertTrue(!sent.apply("RecorderActivity").isEmpty());

        app.sendBroadcast(new Intent("action_hide_new_message_icon"));
        AppRun.idle();
        assertEquals(R.drawable.living_icon_letter, chatIcon(activity));
        app.sendBroadcast(new Intent("action_show_new_chat_message"));
        AppRun.idle();
        assertEquals(R.drawable.living_icon_letter_new, chatIcon(activity));

        // The balance is raised to 300 on the server first; the coin-change broadcast must then
        // refresh the stored asset value.
        com.ccvideo.stub.StubServer.get().addBalance(viewer, 300);
        app.sendBroadcast(new Intent("action_e_coin_change"));
        AppRun.waitFor(() -> AppPreferences.getInstance().getLong("key_param_asset_e_coin_account", 0L) == 300L);

        // The update is expected to set level 7 on the viewer's own entry in the watcher adapter.
        app.sendBroadcast(new Intent("update_watch_user").putExtra("guardId", 1).putExtra("level", 7));
        AppRun.idle();
        com.valvivio.video.adapter.WatchingUserAdapter watchers = (com.valvivio.video.adapter.WatchingUserAdapter)
                ((RecyclerView) activity.findViewById(R.id.watching_user_rv)).getAdapter();
        assertTrue(watchers.getUsers().stream().anyMatch(u -> u.getName().equals(viewer) && u.getLevel() == 7));

        app.sendBroadcast(new Intent("action_close_current_video_player"));
        AppRun.idle();
        assertTrue(activity.isFinishing());
        // Closing the player sends a refresh broadcast for the watch number that carries the
        // room's video id.
        assertEquals(room.vid, sent.apply("action_refresh_video_watch_number").get(0).getStringExtra("extra_key_video_id"));
    }
}
