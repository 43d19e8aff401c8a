/*
 * Tests LiveContract, the room chat presenter, against the ChatApi server, with the presenter as
 * one logged-in member and a raw HTTP stream as the other. join opens the other member's
 * long-lived /join stream on a background thread and queues each line as a JSON object. next takes
 * lines from that queue until one has the wanted type. A dynamic proxy stands in for the
 * presenter's callback and records each call's first argument by method name, and the test waits
 * on those records.
 */
package com.valvivio.video.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ccvideo.AppRun;
import com.ccvideo.stub.ChatApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video2.VideoEntity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.BufferedSource;

/** The room chat as the room screen drives it, with a test's own client as the other member. */
@RunWith(RobolectricTestRunner.class)
public class LiveContractTest {
    /**
     * A read timeout of 0 means no timeout, so the /join stream can stay open through the whole
     * test without being cut.
     */
    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    /** The other member: its stream's lines, as JSON objects. */
    private BlockingQueue<JsonObject> join(String sid, String vid) {
        BlockingQueue<JsonObject> lines = new LinkedBlockingQueue<>();
        String base = "https://127.0.0.1:" + ChatApi.port();
        // The stream is read on its own thread because the read blocks until the server closes the
        // connection; any failure, including that close, simply ends the thread.
        new Thread(() -> {
            try (okhttp3.Response reply = http.newCall(new Request.Builder().url(base + "/join?sid=" + sid + "&vid=" + vid).build()).execute()) {
                BufferedSource source = reply.body().source();
                // The stream is newline-delimited JSON: one object per line, up to the end of the
                // stream.
                for (String line = source.readUtf8Line(); line != null; line = source.readUtf8Line()) {
                    lines.add(JsonParser.parseString(line).getAsJsonObject());
                }
            } catch (Exception e) {
                // stream closed
            }
        }).start();
        return lines;
    }

    /**
     * Lines of other types are discarded, so waits must be made in the order the lines arrive. The
     * method fails only when 10 seconds pass without any line, not after 10 seconds in total.
     */
    private static JsonObject next(BlockingQueue<JsonObject> lines, String type) throws InterruptedException {
        for (JsonObject line = lines.poll(10, TimeUnit.SECONDS); line != null; line = lines.poll(10, TimeUnit.SECONDS)) {
            if (line.get("type").getAsString().equals(type)) return line;
        }
        throw new AssertionError("no " + type);
    }

    private static NewComment comment(String content) {
        NewComment comment = new NewComment();
        comment.setContent(content);
        // -1 is used as the id of a comment that is not yet stored; the reply fields are left
        // empty, not null.
        comment.setId(-1L);
        comment.setReply_name("");
        comment.setReply_nickname("");
        return comment;
    }

    @Test
    public void membersOfARoomSeeEachOthersCommentsJoinsAndPushes() throws Exception {
        String other = AppRun.loggedIn("chatb", "86_13911110002").getSessionId();
        String me = AppRun.loggedIn("chata", "86_13911110001").getSessionId();
        String vid = "room-chat-1";
        // The other member joins and gets joinok before the presenter connects, so the "join" line
        // for chata checked below can only come after that.
        BlockingQueue<JsonObject> otherLines = join(other, vid);
        next(otherLines, "joinok");

        Map<String, Object> calls = new ConcurrentHashMap<>();
        LiveContract.LiveContractCallback callback = (LiveContract.LiveContractCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LiveContract.LiveContractCallback.class}, (proxy, method, args) -> {
                    // Later calls to the same method overwrite the stored argument, and calls
                    // without arguments are not recorded.
                    if (args != null) calls.put(method.getName(), args[0]);
                    // Methods returning int must get a number back, because returning null for a
                    // primitive return type would throw when it is unboxed.
                    return method.getReturnType() == int.class ? 0 : null;
                });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoEntity2 video = new VideoEntity2();
        video.setVid(vid);
        LiveContract presenter = new LiveContract(activity, video, callback);
        presenter.connect(false);
        AppRun.waitFor(() -> calls.containsKey("onJoinOk"));
        // Both members are in the room by then, so the list of watchers has 2 entries.
        assertEquals(2, ((JoinOk) calls.get("onJoinOk")).getWatching_list().size());
        assertEquals("chata", next(otherLines, "join").getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());

        // An empty comment is not sent: the other member gets the next one only.
        presenter.sendComment(comment("  "), false, 0);
        presenter.sendComment(comment("hello from a"), false, 0);
        JsonObject relayed = next(otherLines, "comment").getAsJsonObject("data");
        assertEquals("hello from a", relayed.get("content").getAsString());
        assertEquals("Nick chata", relayed.get("nickname").getAsString());

        // ct=hi+a is form-encoded, so "+" becomes a space and the presenter gets "hi a".
        http.newCall(new Request.Builder().url("https://127.0.0.1:" + ChatApi.port() + "/comment?sid=" + other + "&vid=" + vid + "&ct=hi+a").build()).execute().close();
        AppRun.waitFor(() -> calls.containsKey("onNewComment2"));
        NewComment received = (NewComment) calls.get("onNewComment2");
        assertEquals("hi a", received.getContent());
        assertEquals("chatb", received.getName());

        // The id one past the received comment's id is used, and the test expects the two room
        // comments to come back.
        presenter.loadMoreComments(received.getId() + 1);
        AppRun.waitFor(() -> calls.containsKey("onGetComments2"));
        assertEquals(2, ((List<?>) calls.get("onGetComments2")).size());

        ChatApi.pushMessage(vid, "{\"barrage\":{\"name\":\"chatb\",\"content\":\"fly\"}}");
        AppRun.waitFor(() -> calls.containsKey("handleChatMessages"));
        // The cast is unchecked, and each pushed message arrives as one ChatMessageEntity; the
        // barrage JSON maps to getBarrage().
        assertEquals("fly", ((List<ChatMessageEntity>) calls.get("handleChatMessages")).get(0).getBarrage().getContent());

        presenter.destroy();
        assertEquals("chata", next(otherLines, "leave").getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());
        // destroy removes only the presenter's member, so chatb is still listed as watching.
        assertTrue(ChatApi.watchers(vid).contains("chatb"));
    }
}
