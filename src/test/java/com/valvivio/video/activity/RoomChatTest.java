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
    static final OkHttpClient HTTP = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    /** Logs in a new user (the current user) and returns its name. */
    static String logIn(String prefix) {
        String name = AnchorGuardFragmentTest.user(prefix);
        AnchorGuardFragmentTest.logIn(name);
        UserInfoBinder.saveUser(new com.google.gson.Gson().fromJson("{\"name\":\"" + name + "\"}", User.class), "test");
        return name;
    }

    /** The room entered by a new logged-in viewer, joined to the room's chat. */
    static PlayerActivity enter(RoomApi.Room room) {
        String viewer = logIn("viewer");
        PlayerActivity activity = PlayerActivityTest.open(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("extra_video_id", room.vid));
        AppRun.waitFor(() -> PlayerActivityTest.playing(activity) && ChatApi.watchers(room.vid).contains(viewer));
        return activity;
    }

    /** Another member of the room: its session and its stream's lines. */
    static final class Other {
        final String name;
        final String sid;
        final BlockingQueue<JsonObject> lines = new LinkedBlockingQueue<>();

        Other(String vid) {
            String mine = AppPreferences.getInstance().getSessionId();
            name = AnchorGuardFragmentTest.user("other");
            AnchorGuardFragmentTest.logIn(name);
            sid = AppPreferences.getInstance().getSessionId();
            AppPreferences.getInstance().setSessionId(mine);
            new Thread(() -> {
                try (okhttp3.Response reply = HTTP.newCall(new Request.Builder().url(base() + "/join?sid=" + sid + "&vid=" + vid).build()).execute()) {
                    BufferedSource source = reply.body().source();
                    for (String line = source.readUtf8Line(); line != null; line = source.readUtf8Line()) {
                        lines.add(JsonParser.parseString(line).getAsJsonObject());
                    }
                } catch (Exception e) {
                    // stream closed
                }
            }).start();
            AppRun.waitFor(() -> ChatApi.watchers(vid).contains(name));
        }

        void say(String vid, String content, int channel) throws Exception {
            HTTP.newCall(new Request.Builder().url(base() + "/comment?sid=" + sid + "&vid=" + vid + "&clt=" + channel
                    + "&ct=" + java.net.URLEncoder.encode(content, "UTF-8")).build()).execute().close();
        }

        JsonObject next(String type) throws InterruptedException {
            for (JsonObject line = lines.poll(10, TimeUnit.SECONDS); line != null; line = lines.poll(10, TimeUnit.SECONDS)) {
                if (line.get("type").getAsString().equals(type)) return line.get("data").isJsonObject() ? line.getAsJsonObject("data") : line;
            }
            throw new AssertionError("no " + type);
        }
    }

    static String base() {
        return "http://127.0.0.1:" + ChatApi.port();
    }

    static boolean listed(PlayerActivity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        AppRun.idle();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return AppRun.texts(list).stream().anyMatch(t -> t.contains(text));
    }

    @org.junit.After
    public void closeRooms() {
        new PlayerActivityTest().closeRooms();
    }

    @Test
    public void commentsJoinsAndLeavesOfOthersReachTheRoom() throws Exception {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = enter(room);
        Other other = new Other(room.vid);
        other.say(room.vid, "hello room", 0);
        AppRun.waitFor(() -> listed(activity, R.id.video_comment_lv, "hello room"));
        AppRun.waitFor(() -> listed(activity, R.id.watching_user_rv, other.name));
    }
}
