/*
 * Builds and sends the app's HTTP requests to its backend and to per-room chat servers. Two styles
 * sit side by side. Instance methods put the stored session id and the call's fields into a map
 * and hand it to the shared NetworkClient together with an ApiCallback. Static methods, and a few
 * instance ones, build OkGo requests directly, usually with a cancel tag, and run them through
 * executeLotus or execute. Location fields come from the last known fix or from a cached "lat,lon"
 * string that both location helpers read and write. Chat-server calls build https URLs from an ip
 * and port that the caller supplies.
 */
package com.valvivio.video.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.ActivityEntity;
import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.AlternativeAvatarBean;
import com.valvivio.video.bean.AnchorShoppingEntityArray;
import com.valvivio.video.bean.AssetsRankEntityArray;
import com.valvivio.video.bean.AttentionEntityArray;
import com.valvivio.video.bean.ContributorTopEntityArray;
import com.valvivio.video.bean.CooperationEntityArray;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.FansMemberEntity;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.FansRankEntityArray;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.GrabBenchGrabResponse;
import com.valvivio.video.bean.GrabBenchPermission;
import com.valvivio.video.bean.GuildManagementBean;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.bean.LikeShortVideoResponse;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.MemberListEntity;
import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.bean.NewUserEntityArray;
import com.valvivio.video.bean.OpenedRedPackUser;
import com.valvivio.video.bean.PackageRecordEntityArray;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.PersonalListEntityArray;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.bean.ShortVideoDetails;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.bean.StartFansTaskEntity;
import com.valvivio.video.bean.SystemTime;
import com.valvivio.video.bean.TagEntityArray;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.TopicEntityArray;
import com.valvivio.video.bean.TrendsInfoEntity;
import com.valvivio.video.bean.UserGiftRecordeArray;
import com.valvivio.video.bean.VideoCommentChildBean;
import com.valvivio.video.bean.VideoCommentParentBean;
import com.valvivio.video.bean.VideoPushBean;
import com.valvivio.video.bean.chat.MessageNotifyEntity;
import com.valvivio.video.bean.device.DeviceEntity;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.guard.GuardManager;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.guard.GuardianlevelDesc;
import com.valvivio.video.bean.pay.AliAuthBean;
import com.valvivio.video.bean.pay.AliAuthFinalBean;
import com.valvivio.video.bean.pay.AliPayPrepareEntity;
import com.valvivio.video.bean.pay.BuyFanResultEntity;
import com.valvivio.video.bean.pay.BuyGuardResultEntity;
import com.valvivio.video.bean.pay.CashInOptionEntityArray;
import com.valvivio.video.bean.pay.ChatRedPackEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pay.PayCommonRecordEntityArray;
import com.valvivio.video.bean.serverparam.BaseInfoEntity;
import com.valvivio.video.bean.socket.ChatCommentEntityArray;
import com.valvivio.video.bean.socket.ChatIMEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.ServerInfoEntity;
import com.valvivio.video.bean.solo.OneToOneArrayEntity;
import com.valvivio.video.bean.solo2.AnchorAcceptSoloEntity2;
import com.valvivio.video.bean.solo2.AnchorCallEntity2;
import com.valvivio.video.bean.solo2.SoloArrayEntity;
import com.valvivio.video.bean.solo2.SoloEntity;
import com.valvivio.video.bean.solo2.SoloInfoEntity;
import com.valvivio.video.bean.solo2.SoloReverseCallEntity;
import com.valvivio.video.bean.solo2.UserCallEntity2;
import com.valvivio.video.bean.user.ContributorSettingListEntity;
import com.valvivio.video.bean.user.InviteCodeEntity;
import com.valvivio.video.bean.user.NewRiceRollContributorEntityArray;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.user.RiceRollContributorEntityArray;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.bean.user.UserRemarks;
import com.valvivio.video.bean.user.UserSettingEntity;
import com.valvivio.video.bean.userinfo.SignEntity;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.bean.video.ReceiveNobleStatusEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.bean.video2.LiveAuth;
import com.valvivio.video.bean.video2.LiveParams;
import com.valvivio.video.bean.video2.LivePrepareEntity;
import com.valvivio.video.bean.video2.LiveRoomEntity2;
import com.valvivio.video.bean.video2.LiveStartEntity;
import com.valvivio.video.bean.video2.LiveStopEntity;
import com.valvivio.video.bean.video2.UserVideoArrayEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.chat_new.object.entity.ChatSessionArray;
import com.valvivio.video.mvp.bean.TrendReply;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.push.PushManager;
import com.valvivio.video.utils.DeviceTokenHelper;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.LocationProvider;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.NetworkInfo2;
import com.valvivio.video.utils.NetworkUtils;
import com.valvivio.video.utils.PathConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static methods never touch sClient, context or preferences; they read the application and
 * AppPreferences themselves, so they can be called before getInstance has ever run.
 */
public class ApiHelper {

    /**
     * Log tag used when a password hash comes back empty.
     */
    private final static String TAG = "ApiHelper";

    /**
     * Volatile so the double-checked lock in getInstance never publishes a half-built instance to
     * another thread.
     */
    private static volatile ApiHelper sInstance;

    /**
     * Static but assigned only in the constructor, so every sClient-based instance method depends
     * on getInstance having built the singleton first.
     */
    private static NetworkClient sClient;

    /**
     * Held as the application context so the singleton never keeps an Activity alive; sendComment
     * also uses it as the OkGo cancel tag.
     */
    private final Context context;

    /**
     * Source of the session id sent by most instance calls and store of the "cache_location"
     * fallback coordinates.
     */
    private AppPreferences preferences;

    /**
     * Runs once, under the lock in getInstance; it also fixes the client that the static sClient
     * field points to for the life of the process.
     */
    private ApiHelper(Context context) {
        this.context = context.getApplicationContext();
        sClient = NetworkClient.getInstance(context);
        this.preferences = AppPreferences.getInstance(context);
    }

    /**
     * The context argument is ignored for construction: the first call builds the singleton from
     * YZBApplication.getInstance(), and every later call returns that same object whatever context
     * it passes.
     */
    public static ApiHelper getInstance(Context context) {
        if (null == sInstance) {
            synchronized (ApiHelper.class) {
                if (null == sInstance) {
                    sInstance = new ApiHelper(YZBApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * Releases only the network client; sInstance is left in place, so later instance calls go
     * through the same released client.
     */
    public void release() {
        sClient.release();
    }

    /**
     * Device and push fields sent only by fetchDeviceInfo, built on top of the location fields so
     * one map carries both.
     */
    private Map<String, String> getPushParams() {
        Map<String, String> pushParams = getLocationParams();
        String pushId = PushManager.getInstance(context).getPushId();
        String appId = PushManager.getInstance(context).getAppId();
        // push_id and app_id are added only when non-empty, so the server sees the key missing
        // rather than blank.
        if (!TextUtils.isEmpty(pushId)) {
            pushParams.put("push_id", pushId);
        }
        if (!TextUtils.isEmpty(appId)) {
            pushParams.put("app_id", PushManager.getInstance(context).getAppId());
        }
        // channel_id and dev_token are always added, even when their values are empty.
        pushParams.put("channel_id", PushManager.getInstance(context).getChannelId());
        pushParams.put("dev_token", DeviceTokenHelper.getDeviceToken(context));
        return pushParams;
    }

    /**
     * Returns a fresh mutable HashMap of gps_latitude/gps_longitude that callers then extend with
     * their own keys.
     */
    private Map<String, String> getLocationParams() {
        Map<String, String> locationParams = new HashMap<>();
        Location location = DisplayUtils.getLastLocation(context);
        // With a live fix, the coordinates go out as Java's default double text, e.g. latitude
        // 31.2 and longitude 121.5 give "31.2" and "121.5".
        if (location != null) {
            locationParams.put("gps_latitude", "" + location.getLatitude());
            locationParams.put("gps_longitude", "" + location.getLongitude());
            // Caches the fix as "31.2,121.5" under the same key getGpsParams uses, so a later call
            // without a fix can reuse it.
            preferences.putString("cache_location", location.getLatitude() + "," + location.getLongitude());
            // Asks for a fresh update after each successful read, so the next getLastLocation has
            // a newer fix to return.
            DisplayUtils.requestLocationUpdate(context);
        } else {
            String location_str = preferences.getString("cache_location");
            // No fix and no cache: both coordinates are sent as "0".
            if (TextUtils.isEmpty(location_str)) {
                locationParams.put("gps_latitude", "0");
                locationParams.put("gps_longitude", "0");
            } else {
                // No fix but a cached "31.2,121.5": the split gives "31.2" and "121.5", the last
                // position seen by either location helper.
                String[] splits = location_str.split(",");
                locationParams.put("gps_latitude", splits[0]);
                locationParams.put("gps_longitude", splits[1]);
            }
        }
        return locationParams;
    }

    /**
     * Sends the caller's position with a distance floor and page size; the result is parsed into
     * UserEntityArray by the client.
     */
    public void getNearbyUsers(int minDistance, int count, ApiCallback<UserEntityArray> callback) {
        Map<String, String> params = getLocationParams();
        params.put("sessionid", preferences.getSessionId());
        params.put("mindistance", "" + minDistance);
        params.put("count", "" + count);
        String nearbyUrl = ApiUrls.getUserNearbyUrl();
        sClient.get(nearbyUrl, params, UserEntityArray.class, callback);
    }

    /**
     * Sends the current position plus session to the GPS update endpoint and passes the raw
     * response string back.
     */
    public void fetchSessionInfo(ApiCallback<String> callback) {
        Map<String, String> params = getLocationParams();
        params.put("sessionid", preferences.getSessionId());
        sClient.get(ApiUrls.getUserUpdateGpsUrl(), params, callback);
    }

    /**
     * Skips sClient and sends no session id; the device and push fields from getPushParams are the
     * whole query.
     */
    public void fetchDeviceInfo(final com.lzy.okgo.b.g<DeviceEntity> callback) {
        Map<String, String> params = getPushParams();
        OkGo.<DeviceEntity>get(ApiUrls.getDeviceOnlineUrl())
                .params(params)
                .execute(callback);
    }

    /**
     * The signature is the MD5 of key, secret, the random number and the region-prefixed phone,
     * joined in that order.
     */
    public void sendSmsCode(String phone, int type, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        double random = Math.random();
        String signKey = "YOUR_APP_KEY";
        String appKey = "YOUR_APP_SECRET";
        // Both here and in the "random" field the double is turned into text by Java's default
        // conversion, so the server sees exactly the digits that went into the hash.
        String sign = DisplayUtils.md5(signKey + appKey + random + ApiUrls.regionPrefix + phone);
        // The region prefix goes on the phone number in both the field and the signature; adding
        // it to only one would break the check.
        params.put("phone", ApiUrls.regionPrefix + phone);
        params.put("appkey", signKey);
        params.put("random", random + "");
        params.put("sign", sign);
        params.put("type", type + "");

        sClient.get(ApiUrls.getSmsSendUrl(), params, callback);
    }

    /**
     * Carries the id and code from the SMS step plus an auth type string; no session id is sent.
     */
    public void verifySmsCode(String smsId, String smsCode, String authType, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sms_id", smsId);
        params.put("sms_code", smsCode);
        params.put("authtype", authType);

        sClient.get(ApiUrls.getSmsVerifyUrl(), params, callback);
    }

    /**
     * Sends the feedback text under "text" to the word check endpoint with the session id.
     */
    public void sendFeedback(String content, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("text", content);
        String wordPath = ApiUrls.getWordCheckUrl();
        sClient.get(wordPath, params, callback);
    }

    /**
     * The plain password never leaves the device; only its MD5 is posted, together with the
     * region-prefixed phone.
     */
    public void resetPassword(String phone, String password, ApiCallback<String> callback) {
        String md5Password = DisplayUtils.md5(password);
        // An empty hash means md5 failed; the callback gets a failure and no request is made.
        if (md5Password.isEmpty()) {
            LogUtils.info(TAG, "user register failed, md5 password is empty!");
            callback.onFailure("Can not get md5");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("phone", ApiUrls.regionPrefix + phone);
            params.put("password", md5Password);
            // Logs only the key names, so the hash and the phone number stay out of the log.
            LogUtils.info("userResetPassword", params.keySet().toString());
            sClient.post(ApiUrls.getUserResetPasswordUrl(), params, callback);
        }
    }

    /**
     * Both passwords are hashed before sending; if either hash is empty, onFailure fires and
     * nothing is posted.
     */
    public void updatePassword(String oldPassword, String newPassword, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        String md5OldPassword = DisplayUtils.md5(oldPassword);
        String md5NewPassword = DisplayUtils.md5(newPassword);
        if (md5OldPassword.isEmpty() || md5NewPassword.isEmpty()) {
            LogUtils.info(TAG, "user update password failed, md5 password is empty!");
            callback.onFailure("Can not get md5");
        } else {
            params.put("old", md5OldPassword);
            params.put("new", md5NewPassword);
            sClient.post(ApiUrls.getModifyPasswordUrl(), params, callback);
        }
    }

    /**
     * The token is sent with the region prefix in front, the same form the phone logins use.
     */
    public void bindToken(String token, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("token", ApiUrls.regionPrefix + token);
        sClient.get(ApiUrls.getAuthPhoneChangeUrl(), params, callback);
    }

    /**
     * Hashtable rejects null keys and values, so a null session id would throw here rather than be
     * sent.
     */
    public void getPersonalList(ApiCallback<PersonalListEntityArray> callback) {
        Map<String, String> params = new Hashtable<>();
        params.put("sessionid", preferences.getSessionId());
        String personalList = ApiUrls.getPersonalListUrl();
        sClient.get(personalList, params, PersonalListEntityArray.class, callback);
    }

    /**
     * expires_in is added only for a positive expiry, so callers pass a zero or negative value to
     * leave it out.
     */
    public void thirdPartyLogin(String type, String token, String id, String refreshToken,
                                String accessToken, long expiredAt, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("token", token);
        params.put("unionid", id);
        params.put("access_token", accessToken);
        params.put("refresh_token", refreshToken);
        params.put("sessionid",preferences.getSessionId());
        if (expiredAt > 0) {
            params.put("expires_in", expiredAt + "");
        }
        String authCheckUrl = ApiUrls.getUserAuthCheckUrl();
        sClient.get(authCheckUrl, params, callback);
    }

    /**
     * Phone login goes through the third-party path: type "phone", token = prefix + phone, empty
     * ids and tokens, and expiry -1, so expires_in is left out.
     */
    public void loginByPhone(String phone, ApiCallback<String> callback) {
        String id = "";
        String type = "phone";
        String token = ApiUrls.regionPrefix + phone;
        long expireAt = -1;
        String accessToken = "";
        String refreshToken = "";
        thirdPartyLogin(type, token, id, refreshToken, accessToken, expireAt, callback);
    }

    /**
     * Same fields as thirdPartyLogin plus the MD5 of the password, posted rather than sent as GET.
     */
    public void thirdPartyBindAccount(String type, String token, String id, String refreshToken,
                                      String accessToken, long expiredAt, String password, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("token", token);
        params.put("unionid", id);
        params.put("access_token", accessToken);
        params.put("refresh_token", refreshToken);
        if (expiredAt > 0) {
            params.put("expires_in", expiredAt + "");
        }
        params.put("password", DisplayUtils.md5(password));
        params.put("sessionid",preferences.getSessionId());
        String unbindUrl = ApiUrls.getUserAuthUnbindUrl();
        sClient.post(unbindUrl, params, callback);
    }

    /**
     * Wraps thirdPartyBindAccount with type "phone", token = prefix + phone and expiry -1, so only
     * the phone and the password hash carry data.
     */
    public void loginByPhoneWithPassword(String phone, String password, ApiCallback<String> callback) {
        String id = "";
        String type = "phone";
        String token = ApiUrls.regionPrefix + phone;
        long expiredAt = -1;
        String accessToken = "";
        String refreshToken = "";
        thirdPartyBindAccount(type, token, id, refreshToken, accessToken, expiredAt, password, callback);
    }

    /**
     * A logged-out user with an empty session id is sent as "guestSessionid", so the list still
     * loads.
     */
    public void getUserListByType(int type, int start, int count, ApiCallback<UserEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        String sessionid = preferences.getSessionId();
        if (!sessionid.equalsIgnoreCase(""))
            params.put("sessionid", sessionid);
        else
            params.put("sessionid", "guestSessionid");
        params.put("start", "" + start);
        params.put("count", "" + count);
        // A negative type such as -1 is sent as an empty string; 0 and above are sent as their
        // digits.
        params.put("type", type > -1 ? "" + type : "");
        sClient.get(ApiUrls.getUserRecommendListUrl(), params, UserEntityArray.class, callback);
    }

    /**
     * Reads the remarks the current user has set on other users, parsed into UserRemarks.
     */
    public void getUserRemarks(ApiCallback<UserRemarks> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        String reportUrl = ApiUrls.getUserRemarksUrl();
        sClient.get(reportUrl, params, UserRemarks.class, callback);
    }

    /**
     * Sets the remark for one user name; Hashtable means a null name or remark throws at put time.
     */
    public void updateUserRemarks(String name, String remarks, ApiCallback<String> callback) {
        Map<String, String> params = new Hashtable<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("name", name);
        params.put("remarks", remarks);
        sClient.get(ApiUrls.getUserEditRemarksUrl(), params, callback);
    }

    /**
     * Each flag becomes "1" or "0"; the keys do not follow the argument order, e.g. isNotification
     * goes to no_disturb_mode and isCallEngage to pickup_auto_reply.
     */
    public void updatePrivacySettings(boolean isOpenStatus, boolean isOpenAttention, boolean isOpenAtMe,
                                      boolean isListHide, boolean isLiveHide, boolean isNotification, boolean isCallEngage, ApiCallback<String> callback) {
        Map<String, String> params = new Hashtable<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("live", isOpenStatus ? "1" : "0");
        params.put("follow", isOpenAttention ? "1" : "0");
        params.put("disturb", isOpenAtMe ? "1" : "0");
        params.put("no_disturb_mode", isNotification ? "1" : "0");
        params.put("live_stealth", isLiveHide ? "1" : "0");
        params.put("list_stealth", isListHide ? "1" : "0");
        params.put("pickup_auto_reply", isCallEngage ? "1" : "0");
        sClient.get(ApiUrls.getUserEditSettingUrl(), params, callback);
    }

    /**
     * Loads the settings object whose fields updatePrivacySettings writes.
     */
    public void getUserSettings(ApiCallback<UserSettingEntity> callback) {
        Map<String, String> params = new Hashtable<>();
        params.put("sessionid", preferences.getSessionId());
        String reportUrl = ApiUrls.getUserSettingInfoUrl();
        sClient.get(reportUrl, params, UserSettingEntity.class, callback);
    }

    /**
     * Fetches one activity by id for the logged-in session.
     */
    public void getActivityDetail(String activityId, ApiCallback<ActivityEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("activity_id", activityId);
        String activityApi = ApiUrls.getActivityInfoUrl();
        sClient.get(activityApi, params, ActivityEntity.class, callback);
    }

    /**
     * Location is included so the server can rank or filter the activity's videos by distance;
     * start and count page the list.
     */
    public void getActivityVideos(String activityId, int start, int count, ApiCallback<VideoEntityArray> callback) {
        Map<String, String> params = getLocationParams();
        params.put("sessionid", preferences.getSessionId());
        params.put("start", "" + start);
        params.put("count", "" + count);
        params.put("activity_id", activityId);
        String videoApi = ApiUrls.getActivityVideoListUrl();
        sClient.get(videoApi, params, VideoEntityArray.class, callback);
    }

    /**
     * Loads the tag catalogue; saveTags sends back the chosen ones as a single string.
     */
    public void getTagList(ApiCallback<TagEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        String tagUrl = ApiUrls.getUserTagListUrl();
        sClient.get(tagUrl, params, TagEntityArray.class, callback);
    }

    /**
     * The whole selection travels as one caller-formatted string under taglist.
     */
    public void saveTags(String tags, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("taglist", tags);
        String tagUrl = ApiUrls.getUserTagSetUrl();
        sClient.get(tagUrl, params, callback);
    }

    /**
     * Sends the position, session and vid to the URL returned by getLivePayUrl.
     */
    public void removeVideo(String vid, ApiCallback<String> callback) {
        Map<String, String> params = getLocationParams();
        params.put("sessionid", preferences.getSessionId());
        params.put("vid", vid);
        String removeUrl = ApiUrls.getLivePayUrl();
        sClient.get(removeUrl, params, callback);
    }

    /**
     * Status text goes out as-is under "type", next to the vid and the location fields.
     */
    public void setVideoStatus(String vid, String status, ApiCallback<String> callback) {
        Map<String, String> params = getLocationParams();
        params.put("sessionid", preferences.getSessionId());
        params.put("vid", vid);
        params.put("type", status);
        String statusUrl = ApiUrls.getInteractionUrl();
        sClient.get(statusUrl, params, callback);
    }

    /**
     * isLive picks between live ("1") and other ("0") videos for the topic.
     */
    public void getTopicVideos(String topic, boolean isLive, int start, int count, ApiCallback<VideoEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("topicid", topic);
        params.put("start", "" + start);
        params.put("count", "" + count);
        params.put("live", isLive ? "1" : "0");
        String videoUrl = ApiUrls.getTopicVideoListUrl();
        sClient.get(videoUrl, params, VideoEntityArray.class, callback);
    }

    /**
     * The JSON object is uploaded as the body, while session and device id travel as separate
     * parameters.
     */
    public void reportDevice(JSONObject json, String deviceId, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("devid", deviceId);
        String reportUrl = ApiUrls.getContactUploadPhoneUrl();
        sClient.uploadJson(reportUrl, json, params, callback);
    }

    /**
     * The id goes under a key that depends on type: 1 gives vid, 2 gives name, 3 gives groupid,
     * each with its own report endpoint.
     */
    public void submitReport(String id, String reason, int type, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        String url = "";
        params.put("description", reason);
        switch (type) {
            case 1:
                params.put("vid", id);
                url = ApiUrls.getVideoInformUrl();
                break;
            case 2:
                params.put("name", id);
                url = ApiUrls.getUserInformUrl();
                break;
            case 3:
                params.put("groupid", id);
                url = ApiUrls.getGroupInformUrl();
                break;
        }
        sClient.get(url, params, callback);
    }

    /**
     * The caller's token is sent as oldvid and vid as newvid, with the switch type and price as
     * text.
     */
    public void changeVideoPrice(String token, String vid, int type, String price, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("oldvid", token);
        params.put("newvid", vid);
        params.put("switchtype", type + "");
        params.put("price", price);
        String statusUrl = ApiUrls.getVideoPaySwitchUrl();
        sClient.get(statusUrl, params, String.class, callback);
    }

    // 发布开播预告
    public void startLive(String name, String intro, String tags, boolean hasCover,
                          Bitmap bitmap, int isOpen, String isDay, ApiCallback<String> callback) {
        // Generated file name for the uploaded cover; it is used only in the upload branch.
        String title = PathConfig.getImageFileName();
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("live_start_time", name);
        params.put("title", intro);
        params.put("desc", tags);
        // The thumb flag matches the branch below, telling the server whether a cover image comes
        // with the request.
        params.put("thumb", hasCover ? "1" : "0");
        params.put("permission", isOpen + "");
        params.put("allow_list", isDay);
        String publishUrl;
        // Both branches hit the same notice URL: with a cover the bitmap goes out as a multipart
        // upload, without one the fields go out as a GET.
        if (hasCover) {
            publishUrl = ApiUrls.getLiveNoticeAddUrl();
            sClient.uploadBitmap(publishUrl, params, bitmap, title, callback);
        } else {
            publishUrl = ApiUrls.getLiveNoticeAddUrl();
            sClient.get(publishUrl, params, callback);
        }
    }

    /**
     * Pages through a group's messages by start offset and count.
     */
    public void getGroupMessages(int start, int count, String groupId, ApiCallback<NewMessageItemEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("groupid", groupId);
        params.put("start", start + "");
        params.put("count", count + "");
        String groupMessageUrl = ApiUrls.getMessageItemListUrl();
        sClient.get(groupMessageUrl, params, NewMessageItemEntityArray.class, callback);
    }

    /**
     * Pages the cooperation list with start and count.
     */
    public void getCooperationList(int start, int count, ApiCallback<CooperationEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("start", start + "");
        params.put("count", count + "");
        String groupMessageUrl = ApiUrls.getCooperationListUrl();
        sClient.get(groupMessageUrl, params, CooperationEntityArray.class, callback);
    }

    /**
     * Sends the topic under topic_high_id, unlike getTopicVideos which uses topicid.
     */
    public void getTopicVideoList(String topic, int start, int count, ApiCallback<VideoEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("topic_high_id", topic);
        params.put("start", start + "");
        params.put("count", count + "");
        String videoUrl = ApiUrls.getTopicHighVideoListUrl();
        sClient.get(videoUrl, params, VideoEntityArray.class, callback);
    }

    /**
     * start and count page the result and the same two values go into the logged URL string.
     */
    public void getRecommendedUsers(int start, int count, ApiCallback<AttentionEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("start", start + "");
        params.put("count", count + "");
        String recommendUserUrl = ApiUrls.getRecommendHotUsersUrl();
        // Logs the URL with only start and count; the session id is not written to the log.
        LogUtils.info("geteCommendHotusersList", recommendUserUrl + "?start=" + start + "&count=" + count + "");
        sClient.get(recommendUserUrl, params, AttentionEntityArray.class, callback);
    }

    /**
     * Returns the raw response from the invite-user endpoint as a string.
     */
    public void getAnnouncement(ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        String reportUrl = ApiUrls.getInviteUserUrl();
        sClient.get(reportUrl, params, callback);
    }

    /**
     * start and count page the record list.
     */
    public void getPayRecords(int start, int count, ApiCallback<PayCommonRecordEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("start", start + "");
        params.put("count", count + "");
        String payRecordsUrl = ApiUrls.getPayBarleyRecordUrl();
        sClient.get(payRecordsUrl, params, PayCommonRecordEntityArray.class, callback);
    }

    /**
     * Unlike the other record lists this one is POSTed, to the URL from getPayRechargeRecordUrl.
     */
    public void getWithdrawRecords(int start, int count, ApiCallback<PayCommonRecordEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("start", start + "");
        params.put("count", count + "");
        String rechargeRecordsUrl = ApiUrls.getPayRechargeRecordUrl();
        sClient.post(rechargeRecordsUrl, params, PayCommonRecordEntityArray.class, callback);
    }

    /**
     * type "1" is fixed here, selecting which records the cash-out endpoint returns.
     */
    public void getIncomeRecords(int start, int count, ApiCallback<PayCommonRecordEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("start", start + "");
        params.put("count", count + "");
        params.put("type", "1");
        String payRecordsUrl = ApiUrls.getPayCashoutRecordUrl();
        sClient.get(payRecordsUrl, params, PayCommonRecordEntityArray.class, callback);
    }

    /**
     * The type argument is sent under "number"; the response is the updated asset snapshot.
     */
    public void buyGoods(long id, int type, String videoId, String name, ApiCallback<MyAssetEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("goodsid", id + "");
        params.put("vid", videoId);
        params.put("name", name);
        params.put("number", type + "");
        String buyGoodsUrl = ApiUrls.getPayBuyUrl();
        sClient.post(buyGoodsUrl, params, MyAssetEntity.class, callback);
    }

    /**
     * Amount, packet count and title are passed through as text, unchecked.
     */
    public void sendRedPacket(String amount, String num, String remark, ApiCallback<ChatRedPackEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("ecoin", amount);
        params.put("count", num);
        params.put("title", remark);
        String buyGoodsUrl = ApiUrls.getRedpackGroupCreateUrl();
        sClient.get(buyGoodsUrl, params, ChatRedPackEntity.class, callback);
    }

    /**
     * The endpoint comes from the caller; "?" is appended to it before the client adds the
     * parameters.
     */
    public void getShoppingList(String url, String name, int
            start, int count, String type, ApiCallback<AnchorShoppingEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("name", name);
        params.put("start", start + "");
        params.put("count", count + "");
        // The type argument is sent under "version".
        params.put("version", type + "");
        String payRecordsUrl = url + "?";
        sClient.get(payRecordsUrl, params, AnchorShoppingEntityArray.class, callback);
    }

    /**
     * Exchanges an auth code obtained from the payment SDK for the account details in
     * AliAuthFinalBean.
     */
    public void verifyAliAuth(String authCode, ApiCallback<AliAuthFinalBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("authcode", authCode);
        String aliAuthUrl = ApiUrls.getAliUserInfoUrl();
        sClient.post(aliAuthUrl, params, AliAuthFinalBean.class, callback);
    }

    /**
     * Fetches the signed data that starts the payment-account authorisation flow.
     */
    public void getAliAuthInfo(ApiCallback<AliAuthBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        String aliAuthUrl = ApiUrls.getAliSignUrl();
        sClient.post(aliAuthUrl, params, AliAuthBean.class, callback);
    }

    /**
     * authId is sent as "type" next to the account, real name and phone.
     */
    public void submitWithdraw(String authId, String account, String name, String phone, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("type", authId);
        params.put("ali_user", account);
        params.put("real_name", name);
        params.put("phone", phone);
        String aliBindUrl = ApiUrls.getAliPayBindUrl();
        sClient.get(aliBindUrl, params, callback);
    }

    /**
     * The amount string goes out as "num" without any parsing or checking.
     */
    public void withdrawCash(String price, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("num", price);
        String aliCashoutUrl = ApiUrls.getAliPayCashoutUrl();
        sClient.get(aliCashoutUrl, params, callback);
    }

    /**
     * Fetches the data needed before a cash-out, as an AliPayPrepareEntity.
     */
    public void prepareAliPay(ApiCallback<AliPayPrepareEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        String preUrl = ApiUrls.getAliPayCashoutPrepareUrl();
        sClient.post(preUrl, params, AliPayPrepareEntity.class, callback);
    }

    /**
     * The amount is sent as an integer in "rmb"; the response is the resulting asset snapshot.
     */
    public void prepareRecharge(int totalFee, ApiCallback<MyAssetEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("rmb", totalFee + "");
        String aliCashoutUrl = ApiUrls.getPayCashoutUrl();
        sClient.post(aliCashoutUrl, params, MyAssetEntity.class, callback);
    }

    /**
     * Pages contributors for the given user name.
     */
    public void getRiceRollList(String name, int start, int count, ApiCallback<NewRiceRollContributorEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("name", name);
        params.put("start", start + "");
        params.put("count", count + "");
        String rechargeRecordsUrl = ApiUrls.getContributorUrl();
        sClient.get(rechargeRecordsUrl, params, NewRiceRollContributorEntityArray.class, callback);
    }

    /**
     * No parameters besides what executeLotus adds; the tag lets the caller cancel the request.
     */
    public void getContributorSettings(Object tag, f<ContributorSettingListEntity>
            settingsCallback) {
        String settingsUrl = ApiUrls.getContributorSettingUrl();
        PostRequest<ContributorSettingListEntity> request = OkGo.<ContributorSettingListEntity>post(settingsUrl)
                .tag(tag);
        request.executeLotus(settingsCallback);
    }

    /**
     * The name argument is sent as the rank "type".
     */
    public void getAssetsRank(String name, int start, int count, ApiCallback<AssetsRankEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("type", name);
        params.put("start", start + "");
        params.put("count", count + "");
        String rechargeRecordsUrl = ApiUrls.getAssetsRankListUrl();
        sClient.get(rechargeRecordsUrl, params, AssetsRankEntityArray.class, callback);
    }

    /**
     * Returns the raw response from the reward URL.
     */
    public void getHelpInfo(ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        String helpUrl = ApiUrls.getRewardUrl();
        sClient.get(helpUrl, params, callback);
    }

    private String buildUrl(String ip, String port, String api) {
        return "https://" + ip + ":" + port + "/" + api;
    }

    /**
     * Chat-server calls send the session id as "sid" rather than "sessionid".
     */
    public void queryLiveState(String ip, String port, String vid, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", preferences.getSessionId());
        params.put("vid", vid);
        String queryUrl = buildUrl(ip, port, ApiUrls.getStatusUrl());
        sClient.get(queryUrl, params, callback);
    }

    /**
     * Sent straight through OkGo, tagged with the application context, so it can be cancelled only
     * with that tag.
     */
    public void sendComment(String ip, String port, String vid, String uid, String content, long replyId,
                            String replyName, String replyUid, int excluded, com.lzy.okgo.b.g<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", preferences.getSessionId());
        params.put("vid", vid);
        params.put("nm", uid);
        // The excluded flag travels as its decimal text under "clt".
        params.put("clt", String.valueOf(excluded));
        String encodedContent = "";
        // If encoding throws, encodedContent stays empty and the raw content is sent.
        try {
            encodedContent = URLEncoder.encode(content, "utf-8");
        } catch (Exception e) {
        }
        // 编码后的加号替换为全角加号，其余情况发送原文
        if (!TextUtils.isEmpty(encodedContent) && encodedContent.contains("%2B")) {
            // Only text whose encoding contains "%2B" is sent pre-encoded with that sequence
            // swapped; e.g. "a+b" encodes to "a%2Bb" and goes out in the swapped form.
            params.put("ct", encodedContent.replaceAll("%2B", "%EF%BC%8B"));
        } else {
            // Text without a plus, e.g. "ab", is sent unencoded and left to OkGo's own encoding.
            params.put("ct", content);
        }
        // The reply id goes as its decimal text; replyUid and replyName fill rnk and rnm.
        params.put("rid", replyId + "");
        params.put("rnk", replyUid);
        params.put("rnm", replyName);
        String chatUrl = buildUrl(ip, port, ApiUrls.getCommentUrl());
        OkGo.<String>get(chatUrl)
                .tag(context)
                .params(params)
                .execute(callback);
    }

    /**
     * Replaces the text content attached to a video.
     */
    public void updateVideoContent(String videoId, String content, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("vid", videoId);
        params.put("content", content);
        String updateUrl = ApiUrls.getVideoContentUrl();
        sClient.get(updateUrl, params, callback);
    }

    /**
     * cid is the id to resume from, so repeated calls with the last seen id page forward through
     * comments.
     */
    public void getChatComments(String ip, String port, String vid, long startId, ApiCallback<ChatCommentEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", preferences.getSessionId());
        params.put("cid", startId + "");
        params.put("vid", vid);
        String chatUrl = buildUrl(ip, port, ApiUrls.getCommentsUrl());
        sClient.get(chatUrl, params, ChatCommentEntityArray.class, callback);
    }

    /**
     * An initial status poll: zero counts, time "0", and -1 for the two totals.
     */
    public void getChatStatus(String ip, String port, String vid, ApiCallback<ChatStatusEntity> callback) {
        reportChatStatus(ip, port, vid, 0, "0", 0, 0, -1, -1, callback);
    }

    /**
     * Each counter goes out under a short key: count as cnt, time as lt, lastId as aid, topId as
     * cid, accountNum as gid and liveNum as hid.
     */
    public void reportChatStatus(String ip, String port, String vid, int count, String time, long lastId,
                                 long topId, long accountNum, long liveNum, ApiCallback<ChatStatusEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", preferences.getSessionId());
        params.put("vid", vid);
        params.put("cnt", count + "");
        params.put("lt", time);
        params.put("aid", lastId + "");
        params.put("cid", topId + "");
        params.put("gid", accountNum + "");
        params.put("hid", liveNum + "");
        String chatUrl = buildUrl(ip, port, ApiUrls.getStatusUrl());
        sClient.get(chatUrl, params, ChatStatusEntity.class, callback);
    }

    /**
     * time is sent under "shutup" as given, with the target name and the vid.
     */
    public void setShutup(String ip, String port, String vid, String name, int time, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("name", name);
        params.put("shutup", time + "");
        params.put("sid", preferences.getSessionId());
        String shutUrl = buildUrl(ip, port, ApiUrls.getLiveOwnerShutUpUrl());
        sClient.get(shutUrl, params, callback);
    }

    // 获取服务器 IP 和端口
    public void getServerInfo(String id, ApiCallback<ServerInfoEntity> callback) {
        // Unlike the chat-server calls, this goes to the main API with "sessionid".
        Map<String, String> params = new HashMap<>();
        params.put("vid", id);
        params.put("sessionid", preferences.getSessionId());
        String appServerUrl = ApiUrls.getChatSchedUrl();
        sClient.get(appServerUrl, params, ServerInfoEntity.class, callback);
    }

    /**
     * Loads the selectable buyback options for the session.
     */
    public void getCashInOptions(ApiCallback<CashInOptionEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        String providerUrl = ApiUrls.getPayBuybackOptionUrl();
        sClient.get(providerUrl, params, CashInOptionEntityArray.class, callback);
    }

    /**
     * The amount is sent as integer text in "rmb".
     */
    public void createRechargeOrder(int amount, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("rmb", amount + "");
        params.put("sessionid", preferences.getSessionId());
        String providerUrl = ApiUrls.getPayBuybackUrl();
        sClient.get(providerUrl, params, callback);
    }

    /**
     * type is a long and is sent as its decimal text.
     */
    public void getUsersByType(long type, ApiCallback<UserEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("type", type + "");
        String providerUrl = ApiUrls.getUserSearchUrl();
        sClient.get(providerUrl, params, UserEntityArray.class, callback);
    }

    /**
     * vid is optional; when it is empty the guard purchase is sent without it.
     */
    public void buyGuard(String name, int id, String vid, ApiCallback<BuyGuardResultEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("to_user", name);
        params.put("guardianid", id + "");
        if (!TextUtils.isEmpty(vid)) {
            params.put("vid", vid);
        }

        String providerUrl = ApiUrls.getBuyGuardianUrl();
        sClient.get(providerUrl, params, BuyGuardResultEntity.class, callback);
    }

    /**
     * Sends no parameters at all, not even a session id.
     */
    public void getReportInfo(ApiCallback<ReportInfoArray> callback) {
        String providerUrl = ApiUrls.getUserReportUrl();
        sClient.get(providerUrl, null, ReportInfoArray.class, callback);
    }

    /**
     * Pages the topic list with start and count.
     */
    public void getTopicList(int start, int count, ApiCallback<TopicEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("start", start + "");
        params.put("count", count + "");
        String topicUrl = ApiUrls.getTopicHighListUrl();
        sClient.get(topicUrl, params, TopicEntityArray.class, callback);
    }

    /**
     * "to" is included only when a target name is given.
     */
    public void getChatIM(int type, String name, ApiCallback<ChatIMEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("type", type + "");
        if (!TextUtils.isEmpty(name))
            params.put("to", name);
        String chatImUrl = ApiUrls.getImAvailableUrl();
        sClient.get(chatImUrl, params, ChatIMEntity.class, callback);
    }

    /**
     * Submits the code and returns the parsed InviteCodeEntity.
     */
    public void redeemInviteCode(String code, ApiCallback<InviteCodeEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("code", code);
        String checkCodeUrl = ApiUrls.getCheckCodeUrl();
        sClient.get(checkCodeUrl, params, InviteCodeEntity.class, callback);
    }

    /**
     * orderBy is sent as "type", the sort key for the list.
     */
    public void getOneToOneList(String orderBy, int start, int count, ApiCallback<OneToOneArrayEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("type", orderBy);
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        String chatHistoryListUrl = ApiUrls.getSoloListUrl();
        sClient.get(chatHistoryListUrl, params, OneToOneArrayEntity.class, callback);
    }

    /**
     * Loads the chat session list in one request, with no paging.
     */
    public void getChatSessions(ApiCallback<ChatSessionArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        String chatHistoryListUrl = ApiUrls.getUserChatHistoryListUrl();
        sClient.get(chatHistoryListUrl, params, ChatSessionArray.class, callback);
    }

    /**
     * Sends the sender id to the URL from getUserDeleteHistoryMessageUrl and returns the raw
     * response.
     */
    public void getChatMessages(String senderId, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("sender", senderId);
        String clearMessageListUrl = ApiUrls.getUserDeleteHistoryMessageUrl();
        sClient.get(clearMessageListUrl, params, callback);
    }

    /**
     * Loads the notification counts for the session.
     */
    public void getMessageNotify(ApiCallback<MessageNotifyEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        String messageNotifyUrl = ApiUrls.getMessageNotifyUrl();
        sClient.get(messageNotifyUrl, params, MessageNotifyEntity.class, callback);
    }

    /**
     * flag is sent as "type" next to the paging fields.
     */
    public void getPackageRecords(int start, int count, int flag, ApiCallback<PackageRecordEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("start", start + "");
        params.put("count", count + "");
        params.put("type", flag + "");
        String packageRecordUrl = ApiUrls.getPackageToolRecordsUrl();
        sClient.get(packageRecordUrl, params, PackageRecordEntityArray.class, callback);
    }

    /**
     * Sends vid and name to the URL from getMicChooseUrl.
     */
    public void setVideoName(String vid, String name, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("vid", vid);
        params.put("name", name);
        String setVideoNameUrl = ApiUrls.getMicChooseUrl();
        sClient.get(setVideoNameUrl, params, callback);
    }

    /**
     * Sends the vid to the URL from getMicApplyUrl and returns the raw response.
     */
    public void getVideoDetail(String videoId, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("vid", videoId);
        String getVideoNameUrl = ApiUrls.getMicApplyUrl();
        sClient.get(getVideoNameUrl, params, callback);
    }

    /**
     * Sends the vid to the URL from getMicCancelUrl.
     */
    public void getVideoStats(String videoId, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("vid", videoId);
        String getVideoStatusUrl = ApiUrls.getMicCancelUrl();
        sClient.get(getVideoStatusUrl, params, callback);
    }

    /**
     * id is sent as "mid" next to the vid.
     */
    public void setVideoMark(String vid, int id, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("vid", vid);
        params.put("mid", String.valueOf(id));
        String setVideoMarkUrl = ApiUrls.getMicUserConfirmUrl();
        sClient.get(setVideoMarkUrl, params, callback);
    }

    /**
     * Same vid and mid pair as setVideoMark, plus a type, sent to the URL from
     * getMicStartConfirmUrl.
     */
    public void setVideoMarkType(String vid, int type, int mid, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("vid", vid);
        params.put("mid", String.valueOf(mid));
        params.put("type", String.valueOf(type));
        String setVideoMarkTypeUrl = ApiUrls.getMicStartConfirmUrl();
        sClient.get(setVideoMarkTypeUrl, params, callback);
    }

    /**
     * num is sent as "mid" to the URL from getMicStopUrl.
     */
    public void removeVideoMark(String videoId, int num, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("vid", videoId);
        params.put("mid", String.valueOf(num));
        String removeVideoMarkUrl = ApiUrls.getMicStopUrl();
        sClient.get(removeVideoMarkUrl, params, callback);
    }

    /**
     * These flags are sent as "true"/"false" text, unlike the "1"/"0" used elsewhere in this
     * class.
     */
    public void setMicChatStatus(boolean isLiveMicChat, boolean isLiveStreaming, boolean isDynamic, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", preferences.getSessionId());
        params.put("isMicChat", String.valueOf(isLiveMicChat));
        params.put("isMicWait", String.valueOf(isLiveStreaming));
        String setMicChatStatusUrl = ApiUrls.getPkHeartBeatPingUrl();
        sClient.get(setMicChatStatusUrl, params, callback);
    }

    /**
     * Static OkGo call with no parameters; the tag is the only handle for cancelling it.
     */
    public static void getTopicEntities(Object tag, f<List<TopicEntity>> callback) {
        PostRequest<List<TopicEntity>> request = OkGo.<List<TopicEntity>>post(ApiUrls.getVideoTopicListUrl())
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * The id is sent as "noticeId" to the notice delete URL.
     */
    public void subscribeNotice(String id, Object tag, f<String> subscribeCallback) {
        PostRequest<String> request = OkGo.<String>post(ApiUrls.getLiveNoticeDelUrl())
                .tag(tag)
                .params("noticeId", id);
        request.executeLotus(subscribeCallback);
    }

    /**
     * Passes null as the name, so getLiveListByName sends only the paging fields.
     */
    public void getLiveList(Object tag, int start, int count, f<LiveInfoEntityArray> noticeListCallback) {
        getLiveListByName(tag, start, count, null, noticeListCallback);
    }

    /**
     * The name filter is added only when non-empty; null and "" both give the unfiltered list.
     */
    public void getLiveListByName(Object tag, int start, int count, String name, f<LiveInfoEntityArray> noticeListCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        String url = ApiUrls.getLiveNoticeListUrl();
        PostRequest<LiveInfoEntityArray> request = OkGo.<LiveInfoEntityArray>post(url)
                .tag(tag)
                .params(params);
        request.executeLotus(noticeListCallback);
    }

    /**
     * The subscription flag is sent as "1" or "0".
     */
    public void setNoticeSubscribe(Object tag, String id, boolean isSubscribe, f<String> subscribeCallback) {
        String subUrl = ApiUrls.getLiveNoticeSubUrl();
        PostRequest<String> request = OkGo.<String>post(subUrl)
                .tag(tag)
                .params("noticeId", id)
                .params("subscribe", isSubscribe ? "1" : "0");
        request.executeLotus(subscribeCallback);
    }

    /**
     * Page size is fixed at 20 and "live" at "1"; the caller chooses only the start offset.
     */
    public void getLiveVideos(Object tag, int start, com.lzy.okgo.b.g<VideoEntityArray> callback) {
        Map<String, String> params = getLocationParams();
        params.put("start", start + "");
        params.put("count", "20");
        params.put("live", "1");

        String apiUrl = ApiUrls.getHotLiveListUrl();
        // A non-official build reads from the pack video list path instead of the hot list.
        if (!NetworkUtils.isOfficialBuild(YZBApplication.getInstance())) {
            apiUrl = ApiUrls.getApiBaseUrl()
                    + "androidpackvideolist?";
        }
        // useVideoList wins over both earlier choices because it is checked last; e.g. a
        // non-official build with useVideoList set uses "videolist".
        if (YZBApplication.getInstance().useVideoList()) {
            apiUrl = ApiUrls.getApiBaseUrl()
                    + "videolist";
        }
        OkGo.<VideoEntityArray>get(apiUrl)
                .tag(tag)
                .params(params)
                .execute(callback);
    }

    /**
     * Sends no parameters; the request is a bare GET on the base URL plus the path.
     */
    public void checkNobleStatus(Object tag, com.lzy.okgo.b.g<ReceiveNobleStatusEntity> callback) {
        String url = ApiUrls.getApiBaseUrl()
                + "checkreceivenoble?";
        OkGo.<ReceiveNobleStatusEntity>get(url)
                .tag(tag)
                .execute(callback);
    }

    /**
     * Parameterless GET; the response body is taken as a plain Object.
     */
    public void receiveNoble(Object tag, com.lzy.okgo.b.g<Object> callback) {

        String url = ApiUrls.getApiBaseUrl()
                + "receivenoble?";
        OkGo.<Object>get(url)
                .tag(tag)
                .execute(callback);
    }

    /**
     * Same topic endpoint as getTopicVideos but without a session id, with a page size fixed at 20
     * and a cancel tag.
     */
    public void getTopicLiveVideos(Object tag, String topicCode, boolean isLive, int start, com.lzy.okgo.b.g<VideoEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("topicid", topicCode);
        params.put("start", start + "");
        params.put("count", "20");
        params.put("live", isLive ? "1" : "0");
        String url = ApiUrls.getTopicVideoListUrl();
        OkGo.<VideoEntityArray>get(url)
                .tag(tag)
                .params(params)
                .execute(callback);
    }

    /**
     * page is sent as "start", so callers pass an offset rather than a page number.
     */
    public static void fetchAssetsRank(Object tag, String type, int page, int pageSize, com
            .lzy.okgo.b.g<AssetsRankEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("start", page + "");
        params.put("count", pageSize + "");
        String url = ApiUrls.getAssetsRankListUrl();
        OkGo.<AssetsRankEntityArray>get(url)
                .tag(tag)
                .params(params)
                .execute(callback);
    }

    /**
     * The name is read from the current user, so a user must be logged in when this runs.
     */
    public static void fetchRiceRollRank(Object tag, String type, int page, int pageSize, com
            .lzy.okgo.b.g<RiceRollContributorEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("start", page + "");
        params.put("count", pageSize + "");
        params.put("name", YZBApplication.getCurrentUser().getName());
        String url = ApiUrls.getContributorUrl();
        OkGo.<RiceRollContributorEntityArray>get(url)
                .tag(tag)
                .params(params)
                .execute(callback);
    }

    /**
     * The type argument is sent as "name", while "type" itself is fixed to "0".
     */
    public static void fetchContributorTop(Object tag, String type, int page, int pageSize, com
            .lzy.okgo.b.g<ContributorTopEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", type);
        params.put("start", page + "");
        params.put("count", pageSize + "");
        params.put("type", "0");
        String url = ApiUrls.getContributorTopUrl();
        OkGo.<ContributorTopEntityArray>get(url)
                .params(params)
                .tag(tag)
                .execute(callback);
    }

    /**
     * Always fetches the first 20 records; there is no paging argument.
     */
    public static void fetchGiftRecords(Object tag, String name, com.lzy.okgo.b.e<UserGiftRecordeArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("start", "0");
        params.put("count", "20");
        String url = ApiUrls.getPersonalGiftRecordUrl();
        OkGo.<UserGiftRecordeArray>get(url)
                .params(params)
                .tag(tag)
                .execute(callback);
    }

    /**
     * vid is added only when non-empty; the name is always sent, to the follow URL.
     */
    public static void postUserData(Object tag, String name, String vid, f<DataEntity>
            callback) {
        HttpParams params = new HttpParams();
        params.put("name", name);
        if (!TextUtils.isEmpty(vid)) {
            params.put("vid", vid);
        }
        PostRequest<DataEntity> request = OkGo.<DataEntity>post(ApiUrls
                .getSocialFollowUrl())
                .params(params)
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * Same fields as postUserData, sent to the unfollow URL.
     */
    public static void postUserDataById(Object tag, String name, String vid, f<DataEntity>
            callback) {
        HttpParams params = new HttpParams();
        params.put("name", name);
        if (!TextUtils.isEmpty(vid)) {
            params.put("vid", vid);
        }
        PostRequest<DataEntity> request = OkGo.<DataEntity>post(ApiUrls
                .getSocialUnfollowUrl())
                .tag(tag)
                .params(params);
        request.executeLotus(callback);
    }

    /**
     * names is one caller-formatted string passed through unchanged.
     */
    public static void queryNames(Object tag, String names, f<DataEntity> callback) {
        PostRequest<DataEntity> request = OkGo.<DataEntity>post(
                ApiUrls.getSocialMultiFollowUrl())
                .tag(tag)
                .params("names", names);
        request.executeLotus(callback);
    }

    /**
     * Sends the single name to the subscribe URL.
     */
    public static void queryByName(Object tag, String name, f<DataEntity> callback) {
        PostRequest<DataEntity> request = OkGo.<DataEntity>post(
                ApiUrls.getSocialSubscribeUrl())
                .tag(tag)
                .params("name", name);
        request.executeLotus(callback);
    }

    /**
     * Sends the single name to the unsubscribe URL.
     */
    public static void queryDetailByName(Object tag, String name, f<DataEntity> callback) {
        PostRequest<DataEntity> request = OkGo.<DataEntity>post(
                ApiUrls.getSocialUnsubscribeUrl())
                .tag(tag)
                .params("name", name);
        request.executeLotus(callback);
    }

    /**
     * start and count are passed as ints and OkGo turns them into text.
     */
    public static void getNewUsers(Object tag, int start, int count, f<NewUserEntityArray>
            callback) {
        PostRequest<NewUserEntityArray> request = OkGo.<NewUserEntityArray>post(
                ApiUrls.getSocialFriendsListUrl())
                .tag(tag)
                .params("start", start)
                .params("count", count);
        request.executeLotus(callback);
    }

    /**
     * The anchor name is sent as "anchorName" inside a map.
     */
    public static void getGuardOptions(Object tag, String name, f<GuardOptionsEntity>
            optionsCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("anchorName", name);
        PostRequest<GuardOptionsEntity> request = OkGo.<GuardOptionsEntity>post(ApiUrls
                .getGuardianOptionsUrl()).params(params)
                .tag(tag);
        request.executeLotus(optionsCallback);
    }

    /**
     * Same anchorName field as getGuardOptions, posted to the opened-people count URL.
     */
    public static void getGuardPrice(Object tag, String name, f<GuardOptionsEntity>
            optionsCallback) {
        PostRequest<GuardOptionsEntity> request = OkGo.<GuardOptionsEntity>post(ApiUrls
                .getOpenedPeoplesCountUrl())
                .params("anchorName", name)
                .tag(tag);
        request.executeLotus(optionsCallback);
    }

    /**
     * Builds the standard anchor, start and count map; getGuardListByParams takes a ready map for
     * the same URL.
     */
    public static void getGuardList(Object tag, String name, int start, int count, f<PageBean<GuardListEntityArray.GuardEntity>> guardArrayCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("anchorName", name);
        params.put("start", start + "");
        params.put("count", count + "");

        PostRequest<PageBean<GuardListEntityArray.GuardEntity>> request = OkGo.<PageBean<GuardListEntityArray.GuardEntity>>post(
                ApiUrls.getGuardianUserListUrl())
                .params(params)
                .tag(tag);
        request.executeLotus(guardArrayCallback);
    }

    /**
     * The caller's map is sent unchanged, so the caller must supply anchorName and paging itself.
     */
    public static void getGuardListByParams(Object tag, Map<String, String> params, f<PageBean<GuardListEntityArray.GuardEntity>> guardArrayCallback) {
        PostRequest<PageBean<GuardListEntityArray.GuardEntity>> request = OkGo.<PageBean<GuardListEntityArray.GuardEntity>>post(
                ApiUrls.getGuardianUserListUrl())
                .params(params)
                .tag(tag);
        request.executeLotus(guardArrayCallback);
    }

    /**
     * Loads the room manager list for the session; no parameters.
     */
    public static void getGuardManager(Object tag, f<GuardManager> guardManagerCallback) {
        String url = ApiUrls.getRoomManagerListUrl();
        PostRequest<GuardManager> request = OkGo.<GuardManager>post(url)
                .tag(tag);
        request.executeLotus(guardManagerCallback);
    }

    /**
     * Only the exact string "del" selects removal; any other value, including null, sets the user
     * as manager.
     */
    public static void editGuard(Object tag, String name, String type, f<String> editUserCallback) {
        String url = "del".equals(type) ? ApiUrls.getRoomManagerDeleteUrl
                () : ApiUrls.getRoomManagerSetUrl();
        PostRequest<String> request = OkGo.<String>post(url)
                .tag(tag)
                .params("name", name);
        request.executeLotus(editUserCallback);
    }

    /**
     * The anchor is sent as "name".
     */
    public static void getGiftWeekly(Object tag, String anchor, f<GiftWeeklyEntity>
            weeklyCallback) {
        String url = ApiUrls.getWeekGiftUrl();
        PostRequest<GiftWeeklyEntity> request = OkGo.<GiftWeeklyEntity>post(url)
                .tag(tag)
                .params("name", anchor);
        request.executeLotus(weeklyCallback);
    }

    /**
     * Fetches the gift countdown for one room by vid.
     */
    public static void getCountDown(Object tag, String vid, f<CountDownEntity> countDownCallback) {
        String url = ApiUrls.getCountdownGiftUrl();
        PostRequest<CountDownEntity> request = OkGo.<CountDownEntity>post(url)
                .tag(tag)
                .params("vid", vid);
        request.executeLotus(countDownCallback);
    }

    /**
     * Shortcut for the base-info variant of getMyAssetByFlag.
     */
    public static void getMyAsset(Object tag, f<MyAssetEntity> assetCallback) {
        getMyAssetByFlag(tag, true, assetCallback);
    }

    /**
     * isBaseInfo picks the lighter base query URL when true, the full asset query when false.
     */
    public static void getMyAssetByFlag(Object tag, boolean isBaseInfo, f<MyAssetEntity> assetCallback) {
        String url = isBaseInfo ? ApiUrls.getAssetQueryBaseUrl() : ApiUrls.getAssetQueryUrl();
        PostRequest<MyAssetEntity> request = OkGo.<MyAssetEntity>post(url)
                .tag(tag);
        request.executeLotus(false, assetCallback);
    }

    /**
     * Fetches the simple info for one user by name.
     */
    public static void getSimpleUser(Object tag, String name, f<UserSimpleEntity> simpleCallback) {
        String url = ApiUrls.getSimpleUserInfoUrl();
        PostRequest<UserSimpleEntity> request = OkGo.<UserSimpleEntity>post(url)
                .tag(tag)
                .params("name", name);
        request.executeLotus(simpleCallback);
    }

    /**
     * Same user-info URL as getBaseUser; only "field" differs, and "all" asks for the full
     * profile.
     */
    public static void getFullUser(Object tag, String name, f<UserFullEntity> fullCallback) {
        String url = ApiUrls.getUserInfoUrl();
        PostRequest<UserFullEntity> request = OkGo.<UserFullEntity>post(url)
                .tag(tag)
                .params("name", name)
                .params("field", "all");
        request.executeLotus(fullCallback);
    }

    /**
     * "field" is "base" here, so the same URL returns the base subset.
     */
    public static void getBaseUser(Object tag, String name, f<UserBaseEntity> baseCallback) {
        String url = ApiUrls.getUserInfoUrl();
        PostRequest<UserBaseEntity> request = OkGo.<UserBaseEntity>post(url)
                .tag(tag)
                .params("name", name)
                .params("field", "base");
        request.executeLotus(baseCallback);
    }

    /**
     * Either key may be left out: an empty name drops "name", an empty imName drops "imuser";
     * "field" is always "simple".
     */
    public static void getUserByNameOrIm(Object tag, String name, String imName, f<UserSimpleEntity> simpleCallback) {
        String url = ApiUrls.getUserInfoUrl();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(imName)) {
            params.put("imuser", imName);
        }
        PostRequest<UserSimpleEntity> request = OkGo.<UserSimpleEntity>post(url)
                .tag(tag)
                .params(params)
                .params("field", "simple");
        request.executeLotus(simpleCallback);
    }

    /**
     * Passing "" as the IM name leaves out the imuser key.
     */
    public static void getSimpleUserByName(Object tag, String name, f<UserSimpleEntity> simpleCallback) {
        getUserByNameOrIm(tag, name, "", simpleCallback);
    }

    /**
     * Static twin of getLocationParams with camelCase keys; it reads and writes the same
     * "cache_location" value, so a fix seen by either helper serves both.
     */
    private static Map<String, String> getGpsParams() {
        Map<String, String> params = new HashMap<>();
        Location location = DisplayUtils.getLastLocation(YZBApplication.getInstance());
        if (location != null) {
            params.put("gpsLatitude", "" + location.getLatitude());
            params.put("gpsLongitude", "" + location.getLongitude());
            AppPreferences appPreferences = AppPreferences.getInstance(
                    YZBApplication.getInstance());
            // 本地缓存一份坐标
            appPreferences.putString("cache_location", location
                    .getLatitude() + "," + location.getLongitude());
            DisplayUtils.requestLocationUpdate(YZBApplication.getInstance());
        } else {
            AppPreferences appPreferences = AppPreferences.getInstance(
                    YZBApplication.getInstance());
            String location_str = appPreferences.getString("cache_location");
            if (TextUtils.isEmpty(location_str)) {
                // No fix and nothing cached gives "0" for both coordinates.
                params.put("gpsLatitude", "0");
                params.put("gpsLongitude", "0");
            } else {
                // A cached "31.2,121.5" becomes gpsLatitude "31.2" and gpsLongitude "121.5".
                String[] splits = location_str.split(",");
                params.put("gpsLatitude", splits[0]);
                params.put("gpsLongitude", splits[1]);
            }
        }
        return params;
    }

    /**
     * Adds the trace id, the push channel id (under "pushId") and, when known, the client IP to
     * the GPS fields.
     */
    private static Map<String, String> getDeviceParams() {
        Map<String, String> params = getGpsParams();
        String traceId = AppPreferences.getInstance(YZBApplication.getInstance()).getString("key_new_devices_trace");
        params.put("traceId", traceId);
        String pushId = PushManager.getInstance(YZBApplication.getInstance()).getChannelId();
        params.put("pushId", pushId);
        String clientIp = NetworkInfo2.getClientIp(YZBApplication.getInstance());
        // The client IP is left out rather than sent empty when it cannot be found.
        if (!TextUtils.isEmpty(clientIp)) {
            params.put("clientIp", clientIp);
        }
        return params;
    }

    /**
     * Caller parameters are merged last, so any key they share with the device defaults overrides
     * it; e.g. a caller gpsLatitude replaces the cached one.
     */
    public static void loginWithParams(Object tag, Map<String, String> params, f<LoginEntity> loginCallback) {
        Map<String, String> baseParams = getDeviceParams();
        baseParams.putAll(params);
        String loginUrl = ApiUrls.getLoginUrl();
        PostRequest<LoginEntity> request = OkGo.<LoginEntity>post(loginUrl)
                .tag(tag)
                .params(baseParams);
        request.executeLotus(loginCallback);
    }

    /**
     * Posts the vid to the watch URL before playback starts.
     */
    public static void prepareVideo(Object tag, String vid, f<VideoPrepareEntity> prepareCallback) {
        String url = ApiUrls.getVideoWatchUrl();
        PostRequest<VideoPrepareEntity> request = OkGo.<VideoPrepareEntity>post(url)
                .tag(tag)
                .params("vid", vid);
        request.executeLotus(prepareCallback);
    }

    /**
     * Looks up an anchor's room by name.
     */
    public static void getLiveRoom(Object tag, String anchor, f<LiveRoomEntity2> callback) {
        String url = ApiUrls.getVideoKnockUrl();
        PostRequest<LiveRoomEntity2> request = OkGo.<LiveRoomEntity2>post(url)
                .tag(tag)
                .params("name", anchor);
        request.executeLotus(callback);
    }

    /**
     * Sends both the vid and the anchor name to the join URL.
     */
    public static
    void getVideoDetail2(Object tag, String id, String anchor, f<VideoEntity2> callback) {
        String url = ApiUrls.getVideoJoinUrl();
        PostRequest<VideoEntity2> request = OkGo.<VideoEntity2>post(url)
                .tag(tag)
                .params("vid", id)
                .params("name", anchor);
        request.executeLotus(callback);
    }

    /**
     * Coordinates come from LocationProvider rather than the cached-location helpers.
     */
    public static void prepareLive(Object tag, boolean isMobile, f<LivePrepareEntity> prepareCallback) {
        LocationProvider.Position position = LocationProvider.getPosition();
        String url = ApiUrls.getLivePrepareUrl();
        PostRequest<LivePrepareEntity> request = OkGo.<LivePrepareEntity>post(url)
                .tag(tag)
                .params("liveChange", isMobile)
                .params("latitude", position.latitude)
                .params("longitude", position.longitude);
        request.executeLotus(prepareCallback);
    }

    /**
     * Every field is read from params, which must not be null; only the coordinates come from
     * LocationProvider.
     */
    public static void startLiveRoom(Object tag, @NonNull LiveParams params, f<LiveStartEntity> startCallback) {
        LocationProvider.Position position = LocationProvider.getPosition();
        String url = ApiUrls.getLiveStartUrl();
        PostRequest<LiveStartEntity> request = OkGo.<LiveStartEntity>post(url)
                .tag(tag)
                .params("activityId", params.getActivityId())
                .params("gps", params.getGps())
                .params("gpsLatitude", position.latitude)
                .params("gpsLongitude", position.longitude)
                .params("noticeId", params.getNoticeId())
                .params("permission", params.getPermission())
                .params("price", params.getPrice())
                .params("quality", params.getQuality())
                .params("sendMessage", params.isSendMessage())
                .params("liveChange", params.isSwitch())
                .params("title", params.getTitle())
                .params("vid", params.getVid());
        request.executeLotus(startCallback);
    }

    /**
     * Ends the live session for the given vid.
     */
    public static void stopLive(Object tag, String vid, f<LiveStopEntity> stopCallback) {
        String url = ApiUrls.getLiveStopUrl();
        PostRequest<LiveStopEntity> request = OkGo.<LiveStopEntity>post(url)
                .tag(tag)
                .params("vid", vid);
        request.executeLotus(stopCallback);
    }

    /**
     * Posts with no parameters to the URL from getLogoutUrl and returns the raw string.
     */
    public static void getLiveToken(Object tag, f<String> callback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getLogoutUrl())
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * Same trace id, push channel id and optional IP as getDeviceParams but without GPS; caller
     * keys override them.
     */
    public static void registerDevice(Object tag, Map<String, String> params, f<LoginEntity>
            callback) {
        Map<String, String> baseParams = new HashMap<>();
        String traceId = AppPreferences.getInstance(YZBApplication.getInstance()).getString("key_new_devices_trace");
        baseParams.put("traceId", traceId);
        String pushId = PushManager.getInstance(YZBApplication.getInstance()).getChannelId();
        baseParams.put("pushId", pushId);
        String clientIp = NetworkInfo2.getClientIp(YZBApplication.getInstance());
        if (!TextUtils.isEmpty(clientIp)) {
            baseParams.put("clientIp", clientIp);
        }
        baseParams.putAll(params);
        PostRequest<LoginEntity> request = OkGo.<LoginEntity>post(
                ApiUrls.getRegisterUrl())
                .tag(tag)
                .params(baseParams);
        request.executeLotus(callback);
    }

    /**
     * The caller's map is sent unchanged to the fan group join URL.
     */
    public static void buyFan(Object tag, Map<String, String> params, f<BuyFanResultEntity>
            callback) {
        PostRequest<BuyFanResultEntity> request = OkGo.<BuyFanResultEntity>post(
                ApiUrls.getFansGroupJoinUrl())
                .tag(tag)
                .params(params);
        request.executeLotus(callback);
    }

    /**
     * Sends the caller's map to the fan group options URL.
     */
    public static void getFansOptions(Object tag, Map<String, String> params, f<FansOptionsEntity>
            callback) {
        PostRequest<FansOptionsEntity> request = OkGo.<FansOptionsEntity>post(
                ApiUrls.getFansGroupOptionsUrl())
                .tag(tag)
                .params(params);
        request.executeLotus(callback);
    }

    /**
     * Sends the caller's map to the fan group rename URL.
     */
    public static void postFansAction(Object tag, Map<String, String> params, f<String>
            callback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getFansGroupChangeNameUrl())
                .tag(tag)
                .params(params);
        request.executeLotus(callback);
    }

    /**
     * The caller's map is posted to the video list URL.
     */
    public static void getUserVideos(Object tag, Map<String, String> params, f<UserVideoArrayEntity> callback) {
        PostRequest<UserVideoArrayEntity> request = OkGo.<UserVideoArrayEntity>post(
                ApiUrls.getVideoListUrl())
                .params(params);
        request.executeLotus(callback);
    }

    /**
     * Sends the caller's map to the member list URL.
     */
    public static void getFansMembers(Object tag, Map<String, String> params, f<FansMemberEntity> callback) {
        PostRequest<FansMemberEntity> request = OkGo.<FansMemberEntity>post(
                ApiUrls.getFansGroupMemberListUrl())
                .tag(tag)
                .params(params);
        request.executeLotus(callback);
    }

    /**
     * Sends the caller's map to the my-groups URL.
     */
    public static void getMemberList(Object tag, Map<String, String> params, f<MemberListEntity> callback) {
        PostRequest<MemberListEntity> request = OkGo.<MemberListEntity>post(
                ApiUrls.getFansGroupMyGroupsUrl())
                .tag(tag)
                .params(params);
        request.executeLotus(callback);
    }

    /**
     * Sends the caller's map to the fan group rank URL.
     */
    public static void getFansRank(Object tag, Map<String, String> params, f<FansRankEntityArray> callback) {
        PostRequest<FansRankEntityArray> request = OkGo.<FansRankEntityArray>post(
                ApiUrls.getFansGroupRankUrl())
                .tag(tag)
                .params(params);
        request.executeLotus(callback);
    }

    /**
     * Sends the caller's map to the start-task URL.
     */
    public static void startFansTask(Object tag, Map<String, String> params, f<StartFansTaskEntity> callback) {
        PostRequest<StartFansTaskEntity> request = OkGo.<StartFansTaskEntity>post(
                ApiUrls.getFansGroupStartTaskUrl())
                .tag(tag)
                .params(params);
        request.executeLotus(callback);
    }

    /**
     * Parameterless POST returning the rules as a raw string.
     */
    public static void getNobleRules(Object tag, f<String> callback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getNobleRuleUrl())
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * Parameterless POST parsed into GuardianlevelDesc.
     */
    public static void getGuardLevelDesc(Object tag, f<GuardianlevelDesc> callback) {
        PostRequest<GuardianlevelDesc> request = OkGo.<GuardianlevelDesc>post(
                ApiUrls.getFansGroupDescriptionUrl())
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * permission is turned into text; price is sent as the caller gave it.
     */
    public static void setVideoPermission(Object tag, String vid, int permission, String price, f
            <String> callback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getVideoPermissionUrl())
                .tag(tag)
                .params("vid", vid)
                .params("price", price)
                .params("permission", String.valueOf(permission));
        request.executeLotus(callback);
    }

    /**
     * thumb is sent as a string, so the image must already be uploaded elsewhere.
     */
    public static void setVideoThumb(Object tag, String vid, String thumb, f<String> callback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getVideoThumbUrl())
                .tag(tag)
                .params("vid", vid)
                .params("thumb", thumb);
        request.executeLotus(callback);
    }

    /**
     * No tag is set, so this request cannot be cancelled by tag.
     */
    public static void getBaseInfo(f<BaseInfoEntity> callback) {
        OkGo.<BaseInfoEntity>post(ApiUrls.getInitInfoUrl()).executeLotus(callback);
    }

    /**
     * Sends the caller's filter map and parses a list of ads.
     */
    public static void getAdList(Object tag, Map<String, String> params, f<List<AdListEntity>>
            adListCallback) {
        PostRequest<List<AdListEntity>> request = OkGo.<List<AdListEntity>>post(
                ApiUrls.getAdvertisementListUrl())
                .tag(tag)
                .params(params);
        request.executeLotus(adListCallback);
    }

    /**
     * The file name is sent so the server can issue a matching upload token.
     */
    public static void getUploadToken(Object tag, String filename, f<String> tokenCallback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getUploadAvatarUrl())
                .tag(tag)
                .params("filename", filename);
        request.executeLotus(tokenCallback);
    }

    /**
     * Pages the system avatar list with int start and count.
     */
    public static void getAvatarList(Object tag, int start, int count, f<PageBean<AlternativeAvatarBean>> callback) {
        PostRequest<PageBean<AlternativeAvatarBean>> request = OkGo.<PageBean<AlternativeAvatarBean>>post(
                ApiUrls.getSystemAvatarListUrl())
                .tag(tag)
                .params("start", start)
                .params("count", count);
        request.executeLotus(callback);
    }

    /**
     * The caller's map of edited profile fields is posted unchanged.
     */
    public static void submitForm(Object tag, Map<String, String> params, f<String>
            submitCallback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getUserInfoEditUrl())
                .tag(tag)
                .params(params);
        request.executeLotus(submitCallback);
    }

    /**
     * benchNo and vid go to the bench game start URL.
     */
    public static void getBenchPermission(Object tag, String benchNo, String vid, f
            <GrabBenchPermission.BenchBean> permissionCallback) {
        PostRequest<GrabBenchPermission.BenchBean> request = OkGo.<GrabBenchPermission.BenchBean>post(
                ApiUrls.getBenchGameStartUrl())
                .tag(tag)
                .params("benchNo", benchNo)
                .params("vid", vid);
        request.executeLotus(permissionCallback);
    }

    /**
     * Fetches bench info for an anchor name and a vid.
     */
    public static void getBenchInfo(Object tag, String name, String vid, f<GrabBenchPermission>
            infoCallback) {
        PostRequest<GrabBenchPermission> request = OkGo.<GrabBenchPermission>post(
                ApiUrls.getBenchGamePermissionUrl())
                .tag(tag)
                .params("name", name)
                .params("vid", vid);
        request.executeLotus(infoCallback);
    }

    /**
     * The anchor goes as "name" and the bench id as "benchId".
     */
    public static void grabBench(Object tag, String anchor, String benchId, f
            <GrabBenchGrabResponse> grabResponseCallback) {
        PostRequest<GrabBenchGrabResponse> request = OkGo.<GrabBenchGrabResponse>post(
                ApiUrls.getBenchGameGrabUrl())
                .tag(tag)
                .params("name", anchor)
                .params("benchId", benchId);
        request.executeLotus(grabResponseCallback);
    }

    /**
     * Reads the server clock; there are no parameters.
     */
    public static void getSystemTime(Object tag, f<SystemTime> callback) {
        PostRequest<SystemTime> request = OkGo.<SystemTime>post(
                ApiUrls.getSystemTimeUrl())
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * Parameterless POST to the initial check URL, returning the raw string.
     */
    public static void getAppConfig(Object tag, f<String> callback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getInitialCheckUrl())
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * The int type is sent as "source".
     */
    public static void getLiveAuth(Object tag, int type, f<LiveAuth> callback) {
        PostRequest<LiveAuth> request = OkGo.<LiveAuth>post(
                ApiUrls.getLiveAuthCheckUrl())
                .tag(tag)
                .params("source", type);
        request.executeLotus(callback);
    }

    /**
     * Loads the sign-in options.
     */
    public static void getSignInfo(Object tag, f<SignEntity> signCallback) {
        PostRequest<SignEntity> request = OkGo.<SignEntity>post(
                ApiUrls.getIndexSignOptionsUrl())
                .tag(tag);
        request.executeLotus(signCallback);
    }

    /**
     * The day index is sent as an int under "day".
     */
    public static void signIn(Object tag, int day, f<String> callback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getIndexSignUrl())
                .tag(tag)
                .params("day", day);
        request.executeLotus(callback);
    }

    /**
     * mlId is sent as "userName" and isMicChat as "accept".
     */
    public static void acceptSolo(Object tag, String mlId, boolean isMicChat, f
            <AnchorAcceptSoloEntity2> callback) {
        PostRequest<AnchorAcceptSoloEntity2> request = OkGo.<AnchorAcceptSoloEntity2>post(
                ApiUrls.getMlAnchorAcceptUrl())
                .tag(tag)
                .params("userName", mlId)
                .params("accept", isMicChat);
        request.executeLotus(callback);
    }

    /**
     * Posts the vid to the URL from getMlAnchorCancelUrl.
     */
    public static void getSoloVideoInfo(Object tag, String vid, f<String> callback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getMlAnchorCancelUrl())
                .tag(tag)
                .params("vid", vid);
        request.executeLotus(callback);
    }

    /**
     * Parameterless POST to the URL from getMlAnchorConfirmUrl.
     */
    public static void getSoloConfig(Object tag, f<String> callback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getMlAnchorConfirmUrl())
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * Adds the cached or live GPS fields; soloType is sent as "price".
     */
    public static void callAnchor(Object tag, int soloType, String vid, f
            <AnchorCallEntity2> callback) {
        Map<String, String> params = getGpsParams();
        PostRequest<AnchorCallEntity2> request = OkGo.<AnchorCallEntity2>post(
                ApiUrls.getMlAnchorStartUrl())
                .tag(tag)
                .params(params)
                .params("price", soloType)
                .params("vid", vid);
        request.executeLotus(callback);
    }

    /**
     * Parameterless POST to the anchor heartbeat URL.
     */
    public static void cancelSolo(Object tag, f<String> callback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getMlAnchorUpdateHeartBtUrl())
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * vid is sent as "mlId" and name as "anchorName".
     */
    public static void getSoloInfo(Object tag, String vid, String name, f<SoloEntity> callback) {
        PostRequest<SoloEntity> request = OkGo.<SoloEntity>post(
                ApiUrls.getMlInfoUrl())
                .tag(tag)
                .params("mlId", vid)
                .params("anchorName", name);
        request.executeLotus(callback);
    }

    /**
     * sort is sent as "type" next to the paging fields.
     */
    public static void getSoloList(Object tag, int start, int count, String sort, f
            <SoloArrayEntity> callback) {
        PostRequest<SoloArrayEntity> request = OkGo.<SoloArrayEntity>post(
                ApiUrls.getMlListUrl())
                .tag(tag)
                .params("start", start)
                .params("count", count)
                .params("type", sort);
        request.executeLotus(callback);
    }

    /**
     * Parameterless POST to the URL from getMlStopUrl.
     */
    public static void getSoloHistory(Object tag, f<String> callback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getMlStopUrl())
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * Parameterless POST to the URL from getMlUserAntiRemoveUrl.
     */
    public static void getSoloRecords(Object tag, f<String> callback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getMlUserAntiRemoveUrl())
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * Sends the mlId to the user call URL.
     */
    public static void getUserCall(Object tag, String mlId, f<UserCallEntity2> callback) {
        PostRequest<UserCallEntity2> request = OkGo.<UserCallEntity2>post(
                ApiUrls.getMlUserCallUrl())
                .tag(tag)
                .params("mlId", mlId);
        request.executeLotus(callback);
    }

    /**
     * Parameterless POST to the reverse call URL.
     */
    public static void getReverseCall(Object tag, f<SoloReverseCallEntity> callback) {
        PostRequest<SoloReverseCallEntity> request = OkGo.<SoloReverseCallEntity>post(
                ApiUrls.getMlUserCallAntiUrl())
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * Sends the mlId to the user info URL.
     */
    public static void getSoloDetail(Object tag, String mlId, f<SoloInfoEntity> callback) {
        PostRequest<SoloInfoEntity> request = OkGo.<SoloInfoEntity>post(
                ApiUrls.getMlUserInfoUrl())
                .tag(tag)
                .params("mlId", mlId);
        request.executeLotus(callback);
    }

    /**
     * Parameterless POST to the user heartbeat URL.
     */
    public static void endSolo(Object tag, f<String> callback) {
        PostRequest<String> request = OkGo.<String>post(
                ApiUrls.getMlUserUpdateHeartBtUrl())
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * No paging fields are sent; the list comes back as one PageBean.
     */
    public static void getGuildManagement(Object tag, f<PageBean<GuildManagementBean>> callback) {
        PostRequest<PageBean<GuildManagementBean>> request = OkGo.<PageBean<GuildManagementBean>>post(
                ApiUrls.getPersonalAnchorListUrl())
                .tag(tag);
        request.executeLotus(callback);
    }

    /**
     * The name argument is sent as the list "type".
     */
    public static void getShortVideoList(Object tag, String name, int start, int count, f<PageBean<ShortVideoListBean>> callback) {
        PostRequest<PageBean<ShortVideoListBean>> request = OkGo
                .<PageBean<ShortVideoListBean>>post(ApiUrls.getClipsListUrl())
                .tag(tag)
                .params("type", name)
                .params("start", start)
                .params("count", count);
        request.executeLotus(callback);
    }

    /**
     * Coordinates are fixed at 0 and 0 here, while the bean's location text is still sent.
     */
    public static void pushShortVideo(Object tag, VideoPushBean videoPushBean, f<String> callback) {
        String url = ApiUrls.getClipsCreateUrl();
        PostRequest<String> request = OkGo.<String>post(url)
                .tag(tag)
                .params("duration", videoPushBean.duration)
                .params("thumb", videoPushBean.thumb)
                .params("playUrl", videoPushBean.playUrl)
                .params("price", videoPushBean.price)
                .params("gpsLatitude", 0)
                .params("gpsLongitude", 0)
                .params("location", videoPushBean.location)
                .params("freeTime", videoPushBean.freeTime)
                .params("desc", videoPushBean.desc);
        request.executeLotus(callback);
    }

    /**
     * Fetches one clip by its clipsId.
     */
    public static void getShortVideoDetail(Object tag, String clipsId, f<ShortVideoDetails> callback) {
        PostRequest<ShortVideoDetails> request = OkGo
                .<ShortVideoDetails>post(ApiUrls.getClipsWatchUrl())
                .tag(tag)
                .params("clipsId", clipsId);
        request.executeLotus(callback);
    }

    /**
     * The response reports the like state after the call.
     */
    public static void likeShortVideo(Object tag, String clipsId, f<LikeShortVideoResponse> callback) {
        PostRequest<LikeShortVideoResponse> request = OkGo
                .<LikeShortVideoResponse>post(ApiUrls.getClipsLikeUrl())
                .tag(tag)
                .params("clipsId", clipsId);
        request.executeLotus(callback);
    }

    /**
     * Uses the same list URL as getCommentReplies; here clipsId is included and commentId narrows
     * the request.
     */
    public static void getVideoComments(Object tag, String clipsId, int start, int count, String commentId, f<PageBean<VideoCommentParentBean>>
            callback) {
        PostRequest<PageBean<VideoCommentParentBean>> request = OkGo
                .<PageBean<VideoCommentParentBean>>post(ApiUrls.getClipsCommentListUrl())
                .tag(tag)
                .params("clipsId", clipsId)
                .params("commentId", commentId)
                .params("start", start)
                .params("count", count);
        request.executeLotus(callback);
    }

    /**
     * No clipsId is sent; commentId alone selects whose replies are paged.
     */
    public static void getCommentReplies(Object tag, int start, int count, String commentId, f<PageBean<VideoCommentChildBean>> callback) {
        PostRequest<PageBean<VideoCommentChildBean>> request = OkGo
                .<PageBean<VideoCommentChildBean>>post(ApiUrls.getClipsCommentListUrl())
                .tag(tag)
                .params("commentId", commentId)
                .params("start", start)
                .params("count", count);
        request.executeLotus(callback);
    }

    /**
     * Posts a top-level comment on a clip.
     */
    public static void postComment(Object tag, String clipsId, String content, f<Object> callback) {
        PostRequest<Object> request = OkGo
                .<Object>post(ApiUrls.getClipsCommentUrl())
                .tag(tag)
                .params("clipsId", clipsId)
                .params("content", content);
        request.executeLotus(callback);
    }

    /**
     * commentId is the comment being answered; clipsId and content go with it.
     */
    public static void replyComment(Object tag, String clipsId, String content, int commentId, f<Object> callback) {
        PostRequest<Object> request = OkGo
                .<Object>post(ApiUrls.getClipsCommentReplyUrl())
                .tag(tag)
                .params("commentId", commentId)
                .params("clipsId", clipsId)
                .params("content", content);
        request.executeLotus(callback);
    }

    /**
     * The int comment id is sent under "commentId".
     */
    public static void likeComment(Object tag, int commentId, f<LikeShortVideoResponse> callback) {
        PostRequest<LikeShortVideoResponse> request = OkGo
                .<LikeShortVideoResponse>post(ApiUrls.getClipsCommentLikeUrl())
                .tag(tag)
                .params("commentId", commentId);
        request.executeLotus(callback);
    }

    /**
     * Pages one anchor's clips by anchorName.
     */
    public static void getAnchorShortVideos(Object tag, String anchorName, int start, int count, f<PageBean<ShortVideoListBean>> callback) {
        PostRequest<PageBean<ShortVideoListBean>> request = OkGo
                .<PageBean<ShortVideoListBean>>post(ApiUrls.getClipsUserListUrl())
                .tag(tag)
                .params("anchorName", anchorName)
                .params("start", start)
                .params("count", count);
        request.executeLotus(callback);
    }

    /**
     * Posts the clipsId to the URL from getClipsPayUrl.
     */
    public static void favoriteVideo(Object tag, String clipsId, f<Object> callback) {
        PostRequest<Object> request = OkGo.<Object>post(ApiUrls.getClipsPayUrl())
                .tag(tag)
                .params("clipsId", clipsId);
        request.executeLotus(callback);
    }

    /**
     * Posts the clipsId to the URL from getClipsDeleteUrl.
     */
    public static void followVideo(Object tag, String clipsId, f<Object> callback) {
        PostRequest<Object> request = OkGo.<Object>post(ApiUrls.getClipsDeleteUrl())
                .tag(tag)
                .params("clipsId", clipsId);
        request.executeLotus(callback);
    }

    /**
     * Posts the clipsId to the share notify URL.
     */
    public static void shareVideo(Object tag, String clipsId, f<Object> callback) {
        PostRequest<Object> request = OkGo.<Object>post(ApiUrls.getClipsShareNotifyUrl())
                .tag(tag)
                .params("clipsId", clipsId);
        request.executeLotus(callback);
    }

    /**
     * Untagged; option selects which resources the init endpoint returns.
     */
    public static void getGiftList(String option, f<GiftAllBean> callback) {
        String url = ApiUrls.getInitResourcesUrl();
        OkGo.<GiftAllBean>post(url)
                .params("option", option)
                .executeLotus(callback);
    }

    /**
     * Sends the show id to the show set URL.
     */
    public static void useShow(Object tag, int showId, f<String> callback) {
        String url = ApiUrls.getUserShowSetUrl();
        OkGo.<String>post(url)
                .tag(tag)
                .params("showId", showId)
                .executeLotus(callback);
    }

    /**
     * Same showId field as useShow, sent to the show delete URL.
     */
    public static void cancelShow(Object tag, int showId, f<String> callback) {
        String url = ApiUrls.getUserShowDeleteUrl();
        OkGo.<String>post(url)
                .tag(tag)
                .params("showId", showId)
                .executeLotus(callback);
    }

    /**
     * cursor is sent next to start and count, so the server can continue from where the last page
     * ended.
     */
    public void getFindList(int start, int count, int cursor, Object tag, f<PageBean<FindEntity>>
            callback) {
        PostRequest<PageBean<FindEntity>> request = OkGo
                .<PageBean<FindEntity>>post(ApiUrls.getTrendsListUrl())
                .tag(tag)
                .params("start", start)
                .params("count", count)
                .params("cursor", cursor);
        request.executeLotus(callback);
    }

    /**
     * content and video are left out when empty, but image is always sent, even when null or
     * empty.
     */
    public void publishPost(String content, String image, String video, Object tag, f<String>
            callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        params.put("image", image);
        if (!TextUtils.isEmpty(video)) {
            params.put("video", video);
        }
        PostRequest<String> request = OkGo
                .<String>post(ApiUrls.getTrendsPublishUrl())
                .tag(tag)
                .params(params);
        request.executeLotus(callback);
    }

    /**
     * The topic id is sent as "tid"; there is no tag.
     */
    public static void likeTopic(int id, f<LikeEntity> callback) {
        PostRequest<LikeEntity> request = OkGo.<LikeEntity>post(
                ApiUrls.getTrendsPraiseUrl())
                .params("tid", id);
        request.executeLotus(callback);
    }

    /**
     * id is sent as the start offset and the page size is fixed at 20.
     */
    public static void searchFind(int id, String search, int cursor, f<PageBean<FindEntity>>
            callback) {
        PostRequest<PageBean<FindEntity>> request = OkGo.<PageBean<FindEntity>>post(
                ApiUrls.getTrendsPersonalListUrl())
                .params("start", id)
                .params("count", 20)
                .params("name", search)
                .params("cursor", cursor);
        request.executeLotus(callback);
    }

    /**
     * page is sent as "start" with 20 items per request.
     */
    public static void getReplies(int id, int page, int cursor, f<PageBean<ReplyEntity>>
            callback) {
        PostRequest<PageBean<ReplyEntity>> request = OkGo.<PageBean<ReplyEntity>>post(
                ApiUrls.getTrendsOldCommentListUrl())
                .params("tid", id)
                .params("start", page)
                .params("count", 20)
                .params("cursor", cursor);
        request.executeLotus(callback);
    }

    /**
     * tid is the post and cid the comment being answered.
     */
    public static void replyTrend(int tid, int cid, String content, f<TrendReply> callback) {
        PostRequest<TrendReply> request = OkGo.<TrendReply>post(
                ApiUrls.getTrendsReplyUrl())
                .params("tid", tid)
                .params("cid", cid)
                .params("content", content);
        request.executeLotus(callback);
    }

    /**
     * Deletes one post by tid.
     */
    public static void deleteTrend(int id, f<Object> callback) {
        PostRequest<Object> request = OkGo.<Object>post(
                ApiUrls.getTrendsDeleteUrl())
                .params("tid", id);
        request.executeLotus(callback);
    }

    /**
     * Deletes one comment by cid.
     */
    public static void deleteReply(int id, f<Object> callback) {
        PostRequest<Object> request = OkGo.<Object>post(
                ApiUrls.getTrendsCommentDeleteUrl())
                .params("cid", id);
        request.executeLotus(callback);
    }

    /**
     * Fetches one post's details by tid.
     */
    public static
    void getTrendInfo(int id, f<TrendsInfoEntity> callback) {
        PostRequest<TrendsInfoEntity> request = OkGo.<TrendsInfoEntity>post(
                ApiUrls.getTrendsInfoUrl())
                .params("tid", id);
        request.executeLotus(callback);
    }

    /**
     * id is the start offset and size the count for the followed feed.
     */
    public static void getTrendList(int id, int size, int cursor, f<PageBean<FindEntity>>
            callback) {
        PostRequest<PageBean<FindEntity>> request = OkGo.<PageBean<FindEntity>>post(
                ApiUrls.getTrendsFollowListUrl())
                .params("start", id)
                .params("count", size)
                .params("cursor", cursor);
        request.executeLotus(callback);
    }

    /**
     * Sends the all flag and the message id together, so a caller marking all still supplies an
     * id.
     */
    public static
    void markMessageRead(boolean all, int id, f<Object> callback) {
        PostRequest<Object> request = OkGo.<Object>post(
                ApiUrls.getDeleteTrendsMsgUrl())
                .params("isAll", all)
                .params("msgId", id);
        request.executeLotus(callback);
    }

    /**
     * The pack id is sent as "code" together with the room vid.
     */
    public static void openRedPack(String packId, String vid, f<OpenedRedPackUser> callback) {
        PostRequest<OpenedRedPackUser> request = OkGo.<OpenedRedPackUser>post(
                ApiUrls.getRedpackOpenUrl())
                .params("code", packId)
                .params("vid", vid);
        request.executeLotus(callback);
    }

    /**
     * num is sent as "type" and the anchor name as "receiverName".
     */
    public static void transferToUser(int num, String anchorName, f<String> callback) {
        String url = ApiUrls.getImTicketSendUrl();
        PostRequest<String> request = OkGo.<String>post(url)
                .params("receiverName", anchorName)
                .params("type", num);
        request.executeLotus(callback);
    }

    /**
     * The new price is sent as an int next to the vid.
     */
    public static void setVideoPrice(int newPrice, String vid, f<String> callback) {
        String url = ApiUrls.getVideoPriceModifyUrl();
        PostRequest<String> request = OkGo.<String>post(url)
                .params("price", newPrice)
                .params("vid", vid);
        request.executeLotus(callback);
    }

    /**
     * Posts the vid to the URL from getVideoPayMakeUpUrl and returns the raw string.
     */
    public static void getVideoDetailByVid(String vid, f<String> callback) {
        String url = ApiUrls.getVideoPayMakeUpUrl();
        PostRequest<String> request = OkGo.<String>post(url)
                .params("vid", vid);
        request.executeLotus(callback);
    }

    /**
     * This and the five helpers after it differ only in the endpoint; each posts the caller's map
     * through postRequest.
     */
    public static <T> void postUnionAccount(Map<String, String> map, f<T> callback) {
        String url = ApiUrls.getUnionAccountUrl();
        postRequest(url, map, callback);
    }

    /**
     * Posts the caller's map to the bind account URL.
     */
    public static <T> void postBindAccount(Map<String, String> map, f<T> callback) {
        String url = ApiUrls.getBindAccountUrl();
        postRequest(url, map, callback);
    }

    /**
     * Posts the caller's map to the password set URL.
     */
    public static <T> void postPasswordSet(Map<String, String> map, f<T> callback) {
        String url = ApiUrls.getPasswordSetUrl();
        postRequest(url, map, callback);
    }

    /**
     * Posts the caller's map to the password reset URL.
     */
    public static <T> void postPasswordReset(Map<String, String> map, f<T> callback) {
        String url = ApiUrls.getPasswordResetUrl();
        postRequest(url, map, callback);
    }

    /**
     * Posts the caller's map to the password modify URL.
     */
    public static <T> void postPasswordModify(Map<String, String> map, f<T> callback) {
        String url = ApiUrls.getPasswordModifyUrl();
        postRequest(url, map, callback);
    }

    /**
     * Posts the caller's map to the unbind account URL.
     */
    public static <T> void postUnbindAccount(Map<String, String> map, f<T> callback) {
        String url = ApiUrls.getUnbindAccountUrl();
        postRequest(url, map, callback);
    }

    /**
     * Shared untagged POST; the caller's map is sent as-is and the response type T comes from the
     * callback.
     */
    private static <T> void postRequest(String url, Map<String, String> map, f<T> callback) {
        OkGo.<T>post(url)
                .params(map)
                .executeLotus(callback);
    }
}
