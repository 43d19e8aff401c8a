/*
 * Keeps one live room's chat on the screen in step with the chosen video. connect first calls
 * close, which raises a generation counter, then asks for the room's chat server and, if no newer
 * connect or close came in meanwhile, opens a long-lived GET stream. The stream is read line by
 * line on OkHttp's thread, and dispatch parses each line into a bean. deliver then posts it to the
 * main thread, where it is dropped if the generation has changed. The ip and port from the server
 * lookup are shared with loadMoreComments, sendComment, the like-reporting tick and close's /leave
 * request, so those calls do nothing useful until a lookup has answered.
 */
package com.valvivio.video.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.socket.ChatCommentEntityArray;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.ServerInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.FollowCallback;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.BufferedSource;

/**
 * The room chat presenter. It asks the backend for the room's chat server (getchatsched?), then
 * keeps a stream open to it: plain http GET /join, answered with one JSON object a line
 * {"type", "data"} (joinok, join, leave, comment, fans, like, info, status, messages, permission), each handed
 * to the callback on the main thread. Comments, older comments and the like reports go through
 * ApiHelper's chat calls to the same server; every tick reports the likes and brings the counts.
 */
public class LiveContract {
    /**
     * The tick's period. The first tick runs 5000 ms after joinok, and each tick posts itself
     * again, so likes are reported every 5 s while the room is joined.
     */
    private static final long TICK_MS = 5000;
    /**
     * A read timeout of 0 turns off OkHttp's read timeout, so the join stream may sit silent
     * between events without the call failing. The client is static and shared by every instance.
     */
    private static final OkHttpClient STREAM_CLIENT = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS).build();

    /** Ticks since the room was joined (counts updates); displayCount follows it. */
    public int tickCount;
    /**
     * Set equal to tickCount on each tick. close resets both to 0.
     */
    public int displayCount;

    private final Activity activity;
    private final LiveContractCallback callback;
    /**
     * Main-looper handler. The tick and every event passed through deliver run on the UI thread
     * through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private VideoEntity2 video;
    private String ip;
    private String port;
    private Call stream;
    private String joinedVid;
    /**
     * Raised by every close. Each callback captures the value current at connect and is ignored
     * once it differs, so answers from a replaced or cancelled room never reach the callback.
     */
    private int generation;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Pre-increment, so the first tick after joining sets both counts to 1 and the third
            // sets them to 3.
            displayCount = ++tickCount;
            // Sends the likes given since the last call, as counted by the callback, together with
            // fixed values. The reply is ignored.
            ApiHelper.getInstance(activity).reportChatStatus(ip, port, video.getVid(),
                    callback.getLikeCount2(), "0", 0, 0, -1, -1, new ApiCallback<ChatStatusEntity>() {
                        @Override
                        public void onSuccess(ChatStatusEntity result) {
                        }
                    });
            // The chain ends only when close removes it, or restarts when a later joinok removes
            // and re-posts it.
            handler.postDelayed(this, TICK_MS);
        }
    };

    public LiveContract(Activity activity, VideoEntity2 video, LiveContractCallback callback) {
        this.activity = activity;
        this.video = video;
        this.callback = callback;
    }

    public void updateVideo(VideoEntity2 video) {
        this.video = video;
    }

    public void setVideoEntity(VideoEntity2 video) {
        updateVideo(video);
    }

    /** Switches to another room: leaves the current one and joins the new one. */
    public void loadVideoInfo(VideoEntity2 video) {
        updateVideo(video);
        connect(false);
    }

    /** Joins the room of the current video (leaving any room joined before). */
    public void connect(boolean toInPk) {
        // Leaving first raises generation, so an old server lookup that answers late is ignored.
        // It also sends /leave for the previous room if its stream was open.
        close();
        // Example: with generation at 3, close makes it 4 and current is 4. A second connect
        // before the answer makes it 5, so the first answer sees 4 != 5 and returns.
        final int current = generation;
        // Captured now, so a later updateVideo does not change which room this connect joins.
        final String vid = video.getVid();
        ApiHelper.getInstance(activity).getServerInfo(vid, new ApiCallback<ServerInfoEntity>() {
            @Override
            public void onSuccess(ServerInfoEntity result) {
                if (current != generation) {
                    return;
                }
                // Kept as strings for building URLs and for the chat calls that reuse this server.
                ip = result.getIp();
                port = String.valueOf(result.getPort());
                open(current, vid);
            }

            @Override
            public void onFailure(String errorText) {
                callback.onChatServerError(errorText);
            }

            @Override
            public void onError(String errorText) {
                callback.onChatServerError(errorText);
            }
        });
    }

    public void destroy() {
        close();
    }

    /** Comments older than the comment with this id. */
    public void loadMoreComments(long id) {
        // ip stays null until the first server lookup answers, so before that the request is
        // skipped without a callback.
        if (ip == null) {
            return;
        }
        ApiHelper.getInstance(activity).getChatComments(ip, port, video.getVid(), id,
                new ApiCallback<ChatCommentEntityArray>() {
                    @Override
                    public void onSuccess(ChatCommentEntityArray result) {
                        callback.onGetComments2(result.getComments());
                    }
                });
    }

    /**
     * Sends a comment: to the public channel (mode 0) or the fans channel (mode 1), or as a
     * barrage. An empty comment is not sent.
     */
    public void sendComment(NewComment comment, boolean isBarrage, int mode) {
        // Null, empty and whitespace-only content is dropped. isEmpty handles null before trim is
        // reached.
        if (ip == null || TextUtils.isEmpty(comment.getContent()) || comment.getContent().trim().isEmpty()) {
            return;
        }
        // A barrage always goes as mode 2, whatever mode says. Otherwise mode passes through, e.g.
        // isBarrage false with mode 1 sends 1.
        ApiHelper.getInstance(activity).sendComment(ip, port, video.getVid(), comment.getName(),
                comment.getContent(), comment.getId(), comment.getReply_name(), comment.getReply_nickname(),
                isBarrage ? 2 : mode, new com.lzy.okgo.b.g<String>() {
                    @Override
                    public void onErrorInfo(String retval, String reterr) {
                        callback.onChatServerError(reterr);
                    }
                });
    }

    /** Follows (focus true) or unfollows the user through /social/follow or /social/unfollow. */
    public void follow(String name, final boolean focus, final FollowCallback followCallback) {
        com.lzy.okgo.b.f<DataEntity> result = new com.lzy.okgo.b.f<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                // Without a callback the request still goes out, but the video's follow flag is
                // not updated.
                if (followCallback == null) {
                    return;
                }
                // Success means a body whose data is true. Only then does the video's follow flag
                // take the requested state.
                if (response.body() != null && response.body().getData()) {
                    video.setFollow(focus);
                    followCallback.onSuccess(focus);
                } else {
                    followCallback.onFailure(null);
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                // The base handling runs first, then the callback gets the server's message.
                super.onLotusError(code, message);
                if (followCallback != null) {
                    followCallback.onFailure(message);
                }
            }
        };
        // With no video, an empty vid is sent.
        String vid = video == null ? "" : video.getVid();
        if (focus) {
            ApiHelper.postUserData(activity, name, vid, result);
        } else {
            ApiHelper.postUserDataById(activity, name, vid, result);
        }
    }

    private void open(final int current, String vid) {
        HttpUrl url = HttpUrl.get("https://" + ip + ":" + port + "/join").newBuilder()
                .addQueryParameter("sid", AppPreferences.getInstance().getSessionId())
                .addQueryParameter("vid", vid).build();
        // Remembered so close names the joined room in /leave even after updateVideo has changed
        // video.
        joinedVid = vid;
        // Kept so close can cancel the stream.
        stream = STREAM_CLIENT.newCall(new Request.Builder().url(url).build());
        stream.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelling through close also ends here with an IOException. The isCanceled
                // check keeps that from being shown as an error.
                if (!call.isCanceled()) {
                    deliver(current, () -> callback.onChatServerError(String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                // try-with-resources closes the response when the body ends or reading fails,
                // which releases the connection.
                try (okhttp3.Response reply = response) {
                    BufferedSource source = reply.body().source();
                    // readUtf8Line blocks this OkHttp thread until a full line arrives. It returns
                    // null at the end of the body, which ends the loop with no error reported.
                    for (String line = source.readUtf8Line(); line != null; line = source.readUtf8Line()) {
                        // Empty lines carry no event.
                        if (!line.isEmpty()) {
                            JsonObject json = JsonParser.parseString(line).getAsJsonObject();
                            // A line that is not a JSON object, or that lacks a string type,
                            // throws a RuntimeException. The catch below turns it into one error
                            // report and the stream stops being read.
                            dispatch(current, json.get("type").getAsString(), json.get("data"));
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // After cancel, a blocked read throws IOException. As above, it is not
                    // reported.
                    if (!call.isCanceled()) {
                        deliver(current, () -> callback.onChatServerError(String.valueOf(e.getMessage())));
                    }
                }
            }
        });
    }

    /**
     * Runs on the stream thread, so all Gson parsing happens here and only the callback call is
     * posted. Types without a case are logged and ignored.
     */
    private void dispatch(int current, String type, JsonElement data) {
        LogUtils.info("LiveContract", "socket " + type);
        switch (type) {
            case "joinok":
                // The tick is (re)started inside the posted runnable, so it starts only if the
                // room is still current. Removing before posting keeps a single chain if joinok
                // arrives twice.
                JoinOk joinOk = gson.fromJson(data, JoinOk.class);
                deliver(current, () -> {
                    callback.onJoinOk(joinOk);
                    handler.removeCallbacks(tick);
                    handler.postDelayed(tick, TICK_MS);
                });
                break;
            case "join":
                // listOf gives Gson the full List<WatchingUserEntity> type, so the elements become
                // beans rather than generic maps.
                List<WatchingUserEntity> joined = gson.fromJson(data, listOf(WatchingUserEntity.class));
                deliver(current, () -> callback.onUserJoinList2(joined));
                break;
            case "leave":
                List<WatchingUserEntity> left = gson.fromJson(data, listOf(WatchingUserEntity.class));
                deliver(current, () -> callback.onUserLeaveList2(left));
                break;
            case "comment":
                NewComment comment = gson.fromJson(data, NewComment.class);
                deliver(current, () -> callback.onNewComment2(comment));
                break;
            case "fans":
                NewComment fansComment = gson.fromJson(data, NewComment.class);
                deliver(current, () -> callback.onFansChannelComment(fansComment));
                break;
            case "permission":
                ChatStatusEntity.PermissionInfoUpdate permission = gson.fromJson(data, ChatStatusEntity.PermissionInfoUpdate.class);
                // Every permission event from the stream passes true as isNotJoin.
                deliver(current, () -> callback.onPermissionUpdate(permission, true));
                break;
            case "like":
                // The like data is a bare number. Anything non-numeric throws, and the stream ends
                // as described above.
                int likes = data.getAsInt();
                deliver(current, () -> callback.onLike2(likes));
                break;
            case "info":
                InfoUpdate info = gson.fromJson(data, InfoUpdate.class);
                deliver(current, () -> callback.onInfoUpdate2(info));
                break;
            case "status":
                // The three fields live, status and vs are read inside the posted runnable, on the
                // main thread, not here on the stream thread.
                JsonObject status = data.getAsJsonObject();
                deliver(current, () -> callback.onStatusUpdate2(status.get("live").getAsInt(),
                        status.get("status").getAsInt(), status.get("vs").getAsInt()));
                break;
            case "messages":
                List<ChatMessageEntity> messages = gson.fromJson(data, listOf(ChatMessageEntity.class));
                deliver(current, () -> callback.handleChatMessages(messages));
                break;
            case "gifts":
                List<ChatGiftEntity> gifts = gson.fromJson(data, listOf(ChatGiftEntity.class));
                deliver(current, () -> callback.showChatGifts(gifts));
                break;
            default:
                break;
        }
    }

    /**
     * TypeToken.getParameterized builds the runtime Type of List<type>, which erased generics
     * cannot supply.
     */
    private static Type listOf(Class<?> type) {
        return TypeToken.getParameterized(List.class, type).getType();
    }

    /** Runs on the main thread, unless the room was left or switched meanwhile. */
    private void deliver(final int current, final Runnable action) {
        // The generation is compared when the runnable runs, not when it is posted, so an event
        // queued just before close is still dropped.
        handler.post(() -> {
            if (current == generation) {
                action.run();
            }
        });
    }

    private void close() {
        // Raised first, so anything already posted or still in flight is treated as stale.
        generation++;
        handler.removeCallbacks(tick);
        tickCount = 0;
        displayCount = 0;
        // A room is only left if its stream was opened. /leave goes to the same ip and port with
        // joinedVid, and its answer is ignored.
        if (stream != null) {
            // Makes the blocked reader fail with IOException, which the isCanceled checks filter
            // out.
            stream.cancel();
            // Cleared, so a second close (such as destroy after a switch) sends no second /leave.
            stream = null;
            Map<String, String> params = new java.util.HashMap<>();
            params.put("sid", AppPreferences.getInstance().getSessionId());
            params.put("vid", joinedVid);
            NetworkClient.getInstance(activity).get("https://" + ip + ":" + port + "/leave", params,
                    new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                        }
                    });
        }
    }

    /** What the room's chat brings to the screen. */
    public interface LiveContractCallback {
        void onChatServerError(String error);

        void onJoinOk(JoinOk joinOk);

        void onNewComment2(NewComment comment);

        void handleChatMessages(List<ChatMessageEntity> messages);

        void onFansChannelComment(NewComment comment);

        void onUserJoinList2(List<WatchingUserEntity> users);

        void onUserLeaveList2(List<WatchingUserEntity> users);

        /**
         * Each call from dispatch passes true here.
         */
        void onPermissionUpdate(ChatStatusEntity.PermissionInfoUpdate info, boolean isNotJoin);

        void onInfoUpdate2(InfoUpdate infoUpdate);

        void onStatusUpdate2(int live, int stat, int vs);

        void onGetComments2(List<NewComment> comments);

        void onLike2(int count);

        void onTopicUpdate2(String topic);

        void onTitleUpdate2(String title);

        /** The likes given since the last call. */
        int getLikeCount2();

        void showChatGifts(List<ChatGiftEntity> gifts);

        void onRedPackReceived(Map<String, RedPackInfoEntity> redPackInfos);

        void onConnectStateChanged(int websocketState, boolean isInLinking);

        void onRefresh();
    }
}
