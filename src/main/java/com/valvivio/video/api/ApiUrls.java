/*
 * Builds the full request URL for each remote endpoint the app calls, as a flat set of static
 * getters with no per-instance state. Each getter joins a fixed path to one of four base URLs read
 * from ServiceUrls: the API base, the message base, the PK base (read through getMgsUrl) or the
 * gateway base. Those four base getters first call DeviceTokenHelper.prepare(), so every endpoint
 * getter that goes through them runs that step once per call before the base is read. The base is
 * fetched again on every call and never cached, so a base that ServiceUrls changes at runtime is
 * picked up by the next call. The final group returns bare relative paths with no base at all,
 * leaving the host to whoever uses them.
 */
package com.valvivio.video.api;

import com.brivatix.network.urls.ServiceUrls;
import com.valvivio.video.utils.DeviceTokenHelper;

public class ApiUrls {

    /**
     * Public, static and not final, so it is one shared value that any code may reassign at any
     * time; every reader sees the latest assignment, starting from "86_".
     */
    public static String regionPrefix = "86_";
    //服务器地址
    public static String getDefaultHost() {
        // Unlike the four base getters below, this one returns ServiceUrls.getLogUrl() directly
        // and does not call DeviceTokenHelper.prepare() first, so nothing in this class runs that
        // step before the log host is read.
        return ServiceUrls.getLogUrl();
    }

    public static String getApiBaseUrl() {
        // prepare() runs before the URL is read, so whatever setup it does is complete before
        // ServiceUrls is asked for the base. Swapping these two lines would read the base before
        // that setup. It runs on every call, including every endpoint getter that delegates here.
        DeviceTokenHelper.prepare();
        // Paths joined to this base carry no leading slash (for example "smssendnew?"), while
        // gateway paths start with "/". The two bases are therefore joined differently, and a path
        // moved between them needs its slash adjusted.
        return ServiceUrls.getApiUrl();
    }

    public static String getMessageBaseUrl() {
        // Same ordering as the API base: prepare() first, then the lookup, repeated on every call
        // with no caching.
        DeviceTokenHelper.prepare();
        // Message endpoints below append "v1/message/..." with no leading slash. With a base B the
        // read-message endpoint comes out as B + "v1/message/readmessage?".
        return ServiceUrls.getMsgUrl();
    }

    public static String getPkBaseUrl() {
        // Runs the same prepare() step before reading the base used by the PK and mic endpoints.
        DeviceTokenHelper.prepare();
        // Reads ServiceUrls.getMgsUrl(), not getMsgUrl(), so the PK group and the message group
        // resolve against two separate ServiceUrls getters even though the names are close.
        return ServiceUrls.getMgsUrl();
    }

    public static String getAppBaseUrl() {
        // prepare() is called here too, so gateway endpoints go through the same setup step as API
        // endpoints before their base is read.
        DeviceTokenHelper.prepare();
        // Paths joined to this base start with "/" and carry no trailing "?". With a base G,
        // getLoginUrl() yields G + "/app/user/login".
        return ServiceUrls.getGatewayUrl();
    }

    public static String getSmsSendUrl() {
        // Built on each call as getApiBaseUrl() + path. With an API base of "B/" this returns
        // "B/smssendnew?". The trailing "?" means a query string concatenated to the result begins
        // right after it with no extra separator.
        return getApiBaseUrl() + "smssendnew?";
    }

    public static String getSmsVerifyUrl() {
        // Same pattern as the SMS send endpoint: one prepare() call, one base lookup, then the
        // fixed path ending in "?".
        return getApiBaseUrl() + "smsverify?";
    }

    public static String getAuthPhoneChangeUrl() {
        // Through getApiBaseUrl(), so every call again triggers DeviceTokenHelper.prepare() before
        // the base is read.
        return getApiBaseUrl() + "authphonechange?";
    }

    public static String getWordCheckUrl() {
        return getApiBaseUrl() + "wordcheck?";
    }

    public static String getUserAuthBindUrl() {
        return getApiBaseUrl() + "userauthbind?";
    }

    public static String getUserAuthCheckUrl() {
        return getApiBaseUrl() + "userauthcheck?";
    }

    public static String getUserResetPasswordUrl() {
        // Password endpoints exist on two bases. This one and getModifyPasswordUrl build on the
        // API base with "?", and getPasswordResetUrl and getPasswordModifyUrl further down build
        // on the gateway base without it. Callers choose the base by choosing the getter.
        return getApiBaseUrl() + "userresetpassword?";
    }

    public static String getModifyPasswordUrl() {
        return getApiBaseUrl() + "modifypassword?";
    }

    public static String getUserSearchUrl() {
        // The path is the lower-cased endpoint name with "?" appended. The result is the base
        // string followed directly by "usersearch?".
        return getApiBaseUrl() + "usersearch?";
    }

    public static String getUserRemarksUrl() {
        return getApiBaseUrl() + "userremarks?";
    }

    public static String getUserRecommendListUrl() {
        return getApiBaseUrl() + "userrecommendlist?";
    }

    public static String getRecommendUsersUrl() {
        return getApiBaseUrl() + "recommendusers?";
    }

    public static String getUserAuthUnbindUrl() {
        return getApiBaseUrl() + "userauthunbind?";
    }

    public static String getInteractionUrl() {
        return getApiBaseUrl() + "interaction?";
    }

    public static String getLivePayUrl() {
        // Path "livepay?" on the API base. Changing the base returned by ServiceUrls changes the
        // full URL on the next call, since nothing here caches it.
        return getApiBaseUrl() + "livepay?";
    }

    public static String getDeviceOnlineUrl() {
        return getApiBaseUrl() + "deviceonline?";
    }

    public static String getWeiboFindFriendsUrl() {
        // The friend-finding endpoints (this one and the contact variants below) all share the API
        // base and the same "name?" form.
        return getApiBaseUrl() + "weibofindfriends?";
    }

    public static String getContactFindFriendsUrl() {
        return getApiBaseUrl() + "contactfindfriends?";
    }

    public static String getContactUploadPhoneUrl() {
        return getApiBaseUrl() + "contactuploadphone?";
    }

    public static String getVideoInformUrl() {
        // The three inform endpoints (video, group, user) differ only in their path word, so each
        // full URL differs only after the common base.
        return getApiBaseUrl() + "videoinform?";
    }

    public static String getGroupInformUrl() {
        return getApiBaseUrl() + "groupinform?";
    }

    public static String getUserInformUrl() {
        return getApiBaseUrl() + "userinform?";
    }

    public static String getVideoRemoveUrl() {
        return getApiBaseUrl() + "videoremove?";
    }

    public static String getVideoPaySwitchUrl() {
        return getApiBaseUrl() + "videopayswitch?";
    }

    public static String getVideoContentUrl() {
        return getApiBaseUrl() + "videocontent?";
    }

    public static String getLiveNoticeAddUrl() {
        // This live-notice add path sits on the API base. getLiveNoticeCreateUrl further down
        // targets "/app/live/notice/add" on the gateway base. The two return different URLs even
        // though both add a live notice.
        return getApiBaseUrl() + "livenoticeadd?";
    }

    public static String getUserEditRemarksUrl() {
        return getApiBaseUrl() + "usereditremarks?";
    }

    public static String getMessageItemListUrl() {
        return getApiBaseUrl() + "messageitemlist?";
    }

    public static String getUserEditSettingUrl() {
        return getApiBaseUrl() + "usereditsetting?";
    }

    public static String getUserSettingInfoUrl() {
        return getApiBaseUrl() + "usersettinginfo?";
    }

    public static String getActivityInfoUrl() {
        return getApiBaseUrl() + "activityinfo?";
    }

    public static String getActivityVideoListUrl() {
        return getApiBaseUrl() + "activityvideolist?";
    }

    public static String getUserTagListUrl() {
        return getApiBaseUrl() + "usertaglist?";
    }

    public static String getUserTagSetUrl() {
        return getApiBaseUrl() + "usertagset?";
    }

    public static String getKeywordRecommendUrl() {
        // The path starts with "get" ("getkeywordrecommend?") although the method name drops it,
        // so the URL text cannot be rebuilt from the method name alone.
        return getApiBaseUrl() + "getkeywordrecommend?";
    }

    public static String getUserNearbyUrl() {
        // Returns the same string as getNearbyUsersUrl: both append "usernearby?" to the API base,
        // so either getter gives an identical URL.
        return getApiBaseUrl() + "usernearby?";
    }

    public static String getUserUpdateGpsUrl() {
        return getApiBaseUrl() + "userupdategps?";
    }

    public static String getPersonalListUrl() {
        return getApiBaseUrl() + "personallist?";
    }

    public static String getContributorUrl() {
        // The path keeps the "get" prefix, giving base + "getcontributor?".
        return getApiBaseUrl() + "getcontributor?";
    }

    public static String getContributorSettingUrl() {
        // Unlike the neighbouring contributor endpoints, this one and the two surpass getters
        // below build on the gateway base with a leading "/" and no "?". With a gateway base G the
        // result is G + "/app/rank/contributor/setting".
        return getAppBaseUrl() + "/app/rank/contributor/setting";
    }

    public static String getContributorSurpassInfoUrl() {
        return getAppBaseUrl() + "/app/rank/contributor/surpass/info";
    }

    public static String getContributorSurpassRankUrl() {
        return getAppBaseUrl() + "/app/rank/contributor/surpass/rank";
    }

    public static String getContributorTopUrl() {
        // Ends without "?". A query string concatenated directly to this result would run straight
        // into "contributortop" with no separator.
        return getApiBaseUrl() + "contributortop";
    }

    public static String getAssetsRankListUrl() {
        return getApiBaseUrl() + "assetsranklist?";
    }

    public static String getPackageToolRecordsUrl() {
        return getApiBaseUrl() + "packagetoolrecords?";
    }

    public static String getPayAssetUrl() {
        // The "pay/" group nests its path under one segment on the API base. With base B this
        // returns "B/pay/asset?", reading B as ending in "/".
        return getApiBaseUrl() + "pay/asset?";
    }

    public static String getPayBarleyRecordUrl() {
        return getApiBaseUrl() + "pay/barleyrecord?";
    }

    public static String getPayRechargeRecordUrl() {
        return getApiBaseUrl() + "pay/rechargerecord?";
    }

    public static String getPayCashoutRecordUrl() {
        return getApiBaseUrl() + "pay/cashoutrecord?";
    }

    public static String getPayCashoutTotalUrl() {
        return getApiBaseUrl() + "pay/cashouttotal?";
    }

    public static String getPayRechargeTotalUrl() {
        return getApiBaseUrl() + "pay/rechargetotal?";
    }

    public static String getPayBuyUrl() {
        return getApiBaseUrl() + "pay/buy?";
    }

    public static String getPayUnifiedOrderUrl() {
        return getApiBaseUrl() + "pay/unifiedorder?";
    }

    public static String getAliRechargeOrderUrl() {
        // The path carries its own version segment ("v2") inside the API base path, unlike the
        // unversioned pay endpoints around it.
        return getApiBaseUrl() + "pay/recharge/ali/app/order/v2?";
    }

    public static String getAliSignUrl() {
        // The four payment-account endpoints that follow (sign, user info, bind, cashout prepare
        // and cashout) are flat paths on the API base, not under "pay/".
        return getApiBaseUrl() + "alisign?";
    }

    public static String getAliUserInfoUrl() {
        return getApiBaseUrl() + "aliuserinfo?";
    }

    public static String getAliPayBindUrl() {
        return getApiBaseUrl() + "alipaybind?";
    }

    public static String getAliPayCashoutPrepareUrl() {
        return getApiBaseUrl() + "alipaycashoutprepare?";
    }

    public static String getAliPayCashoutUrl() {
        // Two cashout paths exist on the API base: this flat "alipaycashout?" and "pay/cashout?"
        // just below. They are separate strings, so the getter chosen decides the endpoint hit.
        return getApiBaseUrl() + "alipaycashout?";
    }

    public static String getPayCashoutUrl() {
        return getApiBaseUrl() + "pay/cashout?";
    }

    public static String getPayBuybackOptionUrl() {
        return getApiBaseUrl() + "pay/buybackoption?";
    }

    public static String getPayBuybackUrl() {
        return getApiBaseUrl() + "pay/buyback?";
    }

    public static String getRedpackGroupCreateUrl() {
        // A deeper nested path under "pay/". The whole segment chain is appended as one literal.
        return getApiBaseUrl() + "pay/redpack/group/create?";
    }

    public static String getOpenRedpackUrl() {
        // Opening a red packet also appears on the gateway base as "/biz/redpack/open"
        // (getRedpackOpenUrl), which yields a different URL from this API-base one.
        return getApiBaseUrl() + "pay/openredpack?";
    }

    public static String getBuyGuardianUrl() {
        return getApiBaseUrl() + "pay/buyguardian?";
    }

    public static String getPersonalGiftBuyUrl() {
        return getApiBaseUrl() + "pay/gift/personal/buy?";
    }

    public static String getRechargeOptionListUrl() {
        return getApiBaseUrl() + "pay/recharge/option/list?";
    }

    public static String getRechargeRecordDeleteUrl() {
        // The longest "pay/" chain here. Its full URL is base +
        // "pay/recharge/user/record/delete?".
        return getApiBaseUrl() + "pay/recharge/user/record/delete?";
    }

    public static String getChatSchedUrl() {
        // Like several API paths, the stored path keeps a leading "get" that reads as part of the
        // endpoint name.
        return getApiBaseUrl() + "getchatsched?";
    }

    public static String getNobleInfoUrl() {
        return getApiBaseUrl() + "getnobleinfo?";
    }

    public static String getRecommendHotUserLiveUrl() {
        return getApiBaseUrl() + "recommendhotuserlive?";
    }

    public static String getHotLiveListUrl() {
        return getApiBaseUrl() + "hotlivelist?";
    }

    public static String getSoloListUrl() {
        return getApiBaseUrl() + "sololist?";
    }

    public static String getRecommendHotUsersUrl() {
        return getApiBaseUrl() + "recommendhotusers?";
    }

    public static String getLiveHotUrl() {
        return getApiBaseUrl() + "livehot?";
    }

    public static String getTopicVideoListUrl() {
        return getApiBaseUrl() + "topicvideolist?";
    }

    public static String getFriendCircleUrl() {
        return getApiBaseUrl() + "friendcircle?";
    }

    public static String getCooperationListUrl() {
        return getApiBaseUrl() + "cooperationlist?";
    }

    public static String getCooperationVideoListUrl() {
        return getApiBaseUrl() + "cooperationvideolist?";
    }

    public static String getRewardUrl() {
        return getApiBaseUrl() + "reward?";
    }

    public static String getInviteUserUrl() {
        return getApiBaseUrl() + "inviteuser?";
    }

    public static String getBulletScreenUrl() {
        return getApiBaseUrl() + "bulletscreen?";
    }

    public static String getUserReportUrl() {
        return getApiBaseUrl() + "userreport?";
    }

    public static String getTopicHighVideoListUrl() {
        return getApiBaseUrl() + "topichighvideolist?";
    }

    public static String getTopicHighListUrl() {
        return getApiBaseUrl() + "topichighlist?";
    }

    public static String getImServerTransferAccountsUrl() {
        return getApiBaseUrl() + "imservertransferaccounts?";
    }

    public static String getUserFreezeUrl() {
        return getApiBaseUrl() + "userfreeze?";
    }

    public static String getRoomInfoUrl() {
        // The path "getroominfo?" is appended to the API base, so a full URL comes back, unlike
        // the relative room-related paths at the end of the class.
        return getApiBaseUrl() + "getroominfo?";
    }

    public static String getKickedOutRoomUrl() {
        return getApiBaseUrl() + "kickedoutroom?";
    }

    public static String getWxPayControlUrl() {
        return getApiBaseUrl() + "wxpaycontrol?";
    }

    public static String getImAvailableUrl() {
        return getApiBaseUrl() + "imavailable?";
    }

    public static String getCheckCodeUrl() {
        return getApiBaseUrl() + "checkcode?";
    }

    public static String getWatchByTicketUrl() {
        return getApiBaseUrl() + "watchbyticket?";
    }

    public static String getSoloQuestionListUrl() {
        return getApiBaseUrl() + "soloquestionlist?";
    }

    public static String getSoloQuestionBuyUrl() {
        return getApiBaseUrl() + "soloquestionbuy?";
    }

    public static String getSoloMatchUrl() {
        return getApiBaseUrl() + "solomatch?";
    }

    public static String getThirdPartRechargeListUrl() {
        return getApiBaseUrl() + "thirdpartrechargelist?";
    }

    public static String getVideoNearbyUrl() {
        return getApiBaseUrl() + "videonearby?";
    }

    public static String getNearbyUsersUrl() {
        // Duplicate of getUserNearbyUrl: both produce base + "usernearby?".
        return getApiBaseUrl() + "usernearby?";
    }

    public static String getPersonalGiftRecordUrl() {
        return getApiBaseUrl() + "pay/gift/personal/record?";
    }

    public static String getRefreshImTokenUrl() {
        return getApiBaseUrl() + "refreshimtoken?";
    }

    public static String getUserIsCertificationUrl() {
        return getApiBaseUrl() + "useriscertification?";
    }

    public static String getLivingActivityUrl() {
        return getApiBaseUrl() + "livingactivity?";
    }

    public static String getMessageUnreadCountUrl() {
        return getApiBaseUrl() + "messageunreadcount?";
    }

    public static String getCheckInitPasswordUrl() {
        // Ends with no "?", as does getInitPasswordUrl below, so any query string must bring its
        // own "?".
        return getApiBaseUrl() + "checkinitpassword";
    }

    public static String getInitPasswordUrl() {
        return getApiBaseUrl() + "initpassword";
    }

    public static String getFriendSoloUrl() {
        return getApiBaseUrl() + "friendsolo?";
    }

    public static String getUserPackageToolsUrl() {
        return getApiBaseUrl() + "userpackagetools?";
    }

    public static String getUsePackageToolUrl() {
        return getApiBaseUrl() + "usepackagetool?";
    }

    public static String getBuyNobleUrl() {
        return getApiBaseUrl() + "buynoble?";
    }

    public static String getOverseaRandomLiveUrl() {
        // The two oversea endpoints (random live and white living) follow the same API-base
        // "name?" form.
        return getApiBaseUrl() + "oversearandomlive?";
    }

    public static String getOverseaWhiteLivingUrl() {
        return getApiBaseUrl() + "overseawhiteliving?";
    }

    //消息服务器地址
    public static String getUserChatHistoryListUrl() {
        // Every message endpoint puts "v1/message/" between the message base and the endpoint
        // name. With base M this gives M + "v1/message/userchathistorylist?".
        return getMessageBaseUrl() + "v1/message/userchathistorylist?";
    }

    public static String getUserDeleteHistoryMessageUrl() {
        return getMessageBaseUrl() + "v1/message/userdeletehistorymessage?";
    }

    public static String getSendMessageUrl() {
        return getMessageBaseUrl() + "v1/message/sendmessage?";
    }

    public static String getHistoryMessageUrl() {
        return getMessageBaseUrl() + "v1/message/gethistorymessage?";
    }

    public static String getReadMessageUrl() {
        return getMessageBaseUrl() + "v1/message/readmessage?";
    }

    public static String getMessageNotifyUrl() {
        return getMessageBaseUrl() + "v1/message/messagenotify?";
    }

    public static String getMarkAllReadUrl() {
        // Ends without "?", as does cleanallchat below. These are the only message-base paths here
        // without it.
        return getMessageBaseUrl() + "v1/message/markallread";
    }

    public static String getCleanAllChatUrl() {
        return getMessageBaseUrl() + "v1/message/cleanallchat";
    }

    //    PK直播
    public static String getPkApplyUrl() {
        // PK endpoints go through getPkBaseUrl() and nest under "ieasy/pk/". The path keeps camel
        // case in later entries (for example "applyCancel"), so the letters' case must be kept as
        // written.
        return getPkBaseUrl() + "ieasy/pk/apply?";
    }

    public static String getPkApplyCancelUrl() {
        return getPkBaseUrl() + "ieasy/pk/applyCancel?";
    }

    public static String getPkRulesUrl() {
        return getPkBaseUrl() + "ieasy/pk/rules?";
    }

    public static String getPkSimpleRulesUrl() {
        return getPkBaseUrl() + "ieasy/pk/simpleRules?";
    }

    public static String getPkRejectUrl() {
        return getPkBaseUrl() + "ieasy/pk/reject?";
    }

    public static String getPkAcceptUrl() {
        return getPkBaseUrl() + "ieasy/pk/accept?";
    }

    public static String getPkRevengeAcceptUrl() {
        return getPkBaseUrl() + "ieasy/pk/revengeAccept?";
    }

    public static String getPkRevengeRejectUrl() {
        return getPkBaseUrl() + "ieasy/pk/revengeReject?";
    }

    public static String getPkRevengeApplyUrl() {
        return getPkBaseUrl() + "ieasy/pk/revengeApply?";
    }

    public static String getPkEnterSuccessUrl() {
        return getPkBaseUrl() + "ieasy/pk/enterPkSuccess?";
    }

    public static String getPkCloseUrl() {
        return getPkBaseUrl() + "ieasy/pk/closePk?";
    }

    public static String getHeartBeatPingUrl() {
        // Returns the same string as getPkHeartBeatPingUrl: both append "ieasy/heartBeat/ping?" to
        // the PK base, so the two getters are interchangeable in output.
        return getPkBaseUrl() + "ieasy/heartBeat/ping?";
    }

    public static String getPkPermissionUrl() {
        return getPkBaseUrl() + "ieasy/pk/permission?";
    }

    public static String getPkIniInfoUrl() {
        return getPkBaseUrl() + "ieasy/pk/pkIniInfo?";
    }

    public static String getPkRewardListUrl() {
        return getPkBaseUrl() + "ieasy/pk/rewardList?";
    }

    public static String getPkConfigUrl() {
        return getPkBaseUrl() + "ieasy/pk/config?";
    }

    public static String getAssignQuitUrl() {
        // The assign endpoints (quit, join, list, invite, accept, reject) all live under
        // "ieasy/pk/" on the PK base with the "assign" prefix in their last segment.
        return getPkBaseUrl() + "ieasy/pk/assignQuit?";
    }

    public static String getAssignJoinUrl() {
        return getPkBaseUrl() + "ieasy/pk/assignJoin?";
    }

    public static String getAssignListUrl() {
        return getPkBaseUrl() + "ieasy/pk/assignList?";
    }

    public static String getAssignInviteUrl() {
        return getPkBaseUrl() + "ieasy/pk/assignInvite?";
    }

    public static String getAssignAcceptUrl() {
        return getPkBaseUrl() + "ieasy/pk/assignAccept?";
    }

    public static String getAssignRejectUrl() {
        return getPkBaseUrl() + "ieasy/pk/assignReject?";
    }

    public static String getPkResultUrl() {
        return getPkBaseUrl() + "ieasy/pk/getPkResult?";
    }

    public static String getPkToggleModeUrl() {
        return getPkBaseUrl() + "ieasy/pk/toggleMode?";
    }

    public static String getPkGuessRecordListUrl() {
        // The guess group nests one level deeper, under "ieasy/pk/guess/", still on the PK base.
        return getPkBaseUrl() + "ieasy/pk/guess/record/list?";
    }

    public static String getPkGuessRulesUrl() {
        return getPkBaseUrl() + "ieasy/pk/guess/rules?";
    }

    public static String getPkGuessAssetInfoUrl() {
        return getPkBaseUrl() + "ieasy/pk/guess/asset/info?";
    }

    public static String getPkGuessPutUrl() {
        return getPkBaseUrl() + "ieasy/pk/guess/put?";
    }

    //麦位PK
    public static String getMicApplyUrl() {
        // Mic endpoints share the PK base but sit under "ieasy/mic/", so they differ from the PK
        // paths in their second segment.
        return getPkBaseUrl() + "ieasy/mic/micApply?";
    }

    public static String getMicCancelUrl() {
        return getPkBaseUrl() + "ieasy/mic/micCancel?";
    }

    public static String getMicChooseUrl() {
        return getPkBaseUrl() + "ieasy/mic/micChoose?";
    }

    public static String getMicStartConfirmUrl() {
        return getPkBaseUrl() + "ieasy/mic/micStartConfirm?";
    }

    public static String getMicStopUrl() {
        return getPkBaseUrl() + "ieasy/mic/micStop?";
    }

    public static String getMicUserConfirmUrl() {
        return getPkBaseUrl() + "ieasy/mic/micUserConfirm?";
    }

    public static String getPkHeartBeatPingUrl() {
        // Duplicate of getHeartBeatPingUrl: same base and same "ieasy/heartBeat/ping?" path.
        return getPkBaseUrl() + "ieasy/heartBeat/ping?";
    }

    public static String getCashCardBindUrl() {
        // The cash group uses the gateway base with "/app/cash/..." paths and no "?", in contrast
        // to the API-base cashout paths above.
        return getAppBaseUrl() + "/app/cash/card/bind";
    }

    public static String getCashInfoUrl() {
        return getAppBaseUrl() + "/app/cash/info";
    }

    public static String getCashRecordListUrl() {
        return getAppBaseUrl() + "/app/cash/record/list";
    }

    public static String getCashRecordDetailUrl() {
        return getAppBaseUrl() + "/app/cash/record/detail";
    }

    public static String getCashSubmitUrl() {
        return getAppBaseUrl() + "/app/cash/submit";
    }

    public static String getBranchBankSearchUrl() {
        return getAppBaseUrl() + "/app/cash/branchBank/search";
    }

    public static String getAppUpdateUrl() {
        // General app resources (update, carousels, splash screen) share the "/app/general/"
        // prefix on the gateway base.
        return getAppBaseUrl() + "/app/general/app/update";
    }

    public static String getCarouselsUrl() {
        return getAppBaseUrl() + "/app/general/carousels";
    }

    public static String getSplashScreenUrl() {
        return getAppBaseUrl() + "/app/general/splashScreen";
    }

    public static String getGameListUrl() {
        return getAppBaseUrl() + "/app/game/list";
    }

    public static String getWeekGiftUrl() {
        return getAppBaseUrl() + "/app/room/weekGift";
    }

    public static String getVideoTopicListUrl() {
        return getAppBaseUrl() + "/app/video/topic/list";
    }

    public static String getPaypalTransactionUrl() {
        // These two paypal paths build on the API base, so they carry no leading "/". Unlike most
        // API-base paths they also lack a trailing "?".
        return getApiBaseUrl() + "pay/recharge/paypal/transaction";
    }

    public static String getPaypalOrderUrl() {
        return getApiBaseUrl() + "pay/recharge/paypal/order";
    }

    public static String getLiveNoticeCreateUrl() {
        // The gateway-base live-notice group (create, del, list, info, sub) shares the
        // "/app/live/notice/" prefix. The create getter points at ".../add".
        return getAppBaseUrl() + "/app/live/notice/add";
    }

    public static String getLiveNoticeDelUrl() {
        return getAppBaseUrl() + "/app/live/notice/del";
    }

    public static String getLiveNoticeListUrl() {
        return getAppBaseUrl() + "/app/live/notice/list";
    }

    public static String getLiveNoticeInfoUrl() {
        return getAppBaseUrl() + "/app/live/notice/info";
    }

    public static String getLiveNoticeSubUrl() {
        return getAppBaseUrl() + "/app/live/notice/sub";
    }

    public static String getStsImageTokenUrl() {
        // The STS image token and config endpoints are sibling paths under "/app/sts/image/" on
        // the gateway base.
        return getAppBaseUrl() + "/app/sts/image/token";
    }

    public static String getStsImageConfigUrl() {
        return getAppBaseUrl() + "/app/sts/image/config";
    }

    public static String getSearchInfoUrl() {
        return getAppBaseUrl() + "/app/search/info";
    }

    public static String getSimpleUserInfoUrl() {
        // getSimpleUserInfoUrl and getUserInfoUrl differ only by the "/simple" segment, so they
        // resolve to different endpoints on the same gateway base.
        return getAppBaseUrl() + "/app/user/simple/userInfo";
    }

    public static String getUserInfoUrl() {
        return getAppBaseUrl() + "/app/user/userInfo";
    }

    public static String getAnchorTaskNewListUrl() {
        return getAppBaseUrl() + "/app/anchor/task/new/list";
    }

    public static String getAnchorTaskAwardUrl() {
        return getAppBaseUrl() + "/app/anchor/task/award";
    }

    public static String getGuardianImageManagementUrl() {
        return getAppBaseUrl() + "/app/guardian/guardianImage/management";
    }

    public static String getGuardianImageSetUrl() {
        return getAppBaseUrl() + "/app/guardian/guardianImage/set";
    }

    public static String getGuardianLevelDescriptionUrl() {
        return getAppBaseUrl() + "/app/guardian/guardianLevel/description";
    }

    public static String getGuardianOptionsUrl() {
        return getAppBaseUrl() + "/app/guardian/options";
    }

    public static String getOpenedPeoplesCountUrl() {
        return getAppBaseUrl() + "/app/guardian/openedPeoples/count";
    }

    public static String getGuardedPeopleListUrl() {
        return getAppBaseUrl() + "/app/guardian/guardedPeople/list";
    }

    public static String getGuardianUserListUrl() {
        return getAppBaseUrl() + "/app/guardian/user/list";
    }

    public static String getRoomManagerListUrl() {
        return getAppBaseUrl() + "/app/room/roomManager/list";
    }

    public static String getRoomManagerSetUrl() {
        return getAppBaseUrl() + "/app/room/roomManager/set";
    }

    public static String getRoomManagerDeleteUrl() {
        return getAppBaseUrl() + "/app/room/roomManager/delete";
    }

    public static String getWatchCountAddUrl() {
        return getAppBaseUrl() + "/app/user/watchCount/add";
    }

    public static String getUserShowListUrl() {
        return getAppBaseUrl() + "/app/user/userShow/list";
    }

    public static String getCountdownGiftUrl() {
        return getAppBaseUrl() + "/app/live/room/countdown/gift";
    }

    public static String getAssetQueryUrl() {
        // Asset paths start at "/asset" rather than "/app", so the gateway URL here lacks the
        // "/app" segment most gateway endpoints carry.
        return getAppBaseUrl() + "/asset/query";
    }

    public static String getAssetQueryBaseUrl() {
        return getAppBaseUrl() + "/asset/query/base";
    }

    public static String getAnchorTaskViewerListUrl() {
        return getAppBaseUrl() + "/app/anchor/task/viewer/list";
    }

    public static String getSocialFollowUrl() {
        // The social group starts at "/social" with no "/app" prefix. With gateway base G this
        // yields G + "/social/follow".
        return getAppBaseUrl() + "/social/follow";
    }

    public static String getSocialFansListUrl() {
        return getAppBaseUrl() + "/social/list/fans";
    }

    public static String getSocialFollowersListUrl() {
        return getAppBaseUrl() + "/social/list/followers";
    }

    public static String getSocialFriendsListUrl() {
        return getAppBaseUrl() + "/social/list/friends";
    }

    public static String getSocialMultiFollowUrl() {
        return getAppBaseUrl() + "/social/multi/follow";
    }

    public static String getSocialSubscribeUrl() {
        return getAppBaseUrl() + "/social/subscribe";
    }

    public static String getSocialUnfollowUrl() {
        return getAppBaseUrl() + "/social/unfollow";
    }

    public static String getSocialUnsubscribeUrl() {
        return getAppBaseUrl() + "/social/unsubscribe";
    }

    public static String getNobleIdentifyUrl() {
        return getAppBaseUrl() + "/app/noble/identify";
    }

    public static String getNobleIdentifyInfoUrl() {
        return getAppBaseUrl() + "/app/noble/identify/info";
    }

    public static String getNobleRuleUrl() {
        return getAppBaseUrl() + "/app/noble/rule";
    }

    public static String getAssetRankUrl() {
        return getAppBaseUrl() + "/app/rank/asset/rank";
    }

    public static String getLoginUrl() {
        // Login, logout and register share "/app/user/" on the gateway base. Like every gateway
        // getter, each call runs prepare() before the base is read.
        return getAppBaseUrl() + "/app/user/login";
    }

    public static String getLogoutUrl() {
        return getAppBaseUrl() + "/app/user/logout";
    }

    public static String getRegisterUrl() {
        return getAppBaseUrl() + "/app/user/register";
    }

    public static String getLivePrepareUrl() {
        return getAppBaseUrl() + "/app/live/prepare";
    }

    public static String getLiveStartUrl() {
        return getAppBaseUrl() + "/app/live/start";
    }

    public static String getLiveStopUrl() {
        return getAppBaseUrl() + "/app/live/stop";
    }

    public static String getVideoKnockUrl() {
        return getAppBaseUrl() + "/app/video/knock";
    }

    public static String getVideoWatchUrl() {
        return getAppBaseUrl() + "/app/video/watch";
    }

    public static String getVideoJoinUrl() {
        return getAppBaseUrl() + "/app/video/join";
    }

    public static String getVideoListUrl() {
        return getAppBaseUrl() + "/app/video/list";
    }

    public static String getFansGroupJoinUrl() {
        return getAppBaseUrl() + "/app/fans/group/join";
    }

    public static String getFansGroupOptionsUrl() {
        return getAppBaseUrl() + "/app/fans/group/options";
    }

    public static String getFansGroupChangeNameUrl() {
        return getAppBaseUrl() + "/app/fans/group/change/name";
    }

    public static String getFansGroupMemberListUrl() {
        return getAppBaseUrl() + "/app/fans/group/member/list";
    }

    public static String getFansGroupMyGroupsUrl() {
        return getAppBaseUrl() + "/app/fans/group/my/groups";
    }

    public static String getFansGroupRankUrl() {
        return getAppBaseUrl() + "/app/fans/group/rank";
    }

    public static String getFansGroupStartTaskUrl() {
        return getAppBaseUrl() + "/app/fans/group/start/task";
    }

    public static String getCheckSessionUrl() {
        return getAppBaseUrl() + "/app/user/check/session";
    }

    public static String getFansGroupDescriptionUrl() {
        return getAppBaseUrl() + "/app/fans/group/description";
    }

    public static String getLiveStatusUrl() {
        // This path and the two after it begin with "/video/", so the full URL contains
        // "/video/video/..." for the permission and thumb endpoints.
        return getAppBaseUrl() + "/video/live/status";
    }

    public static String getVideoPermissionUrl() {
        return getAppBaseUrl() + "/video/video/permission";
    }

    public static String getVideoThumbUrl() {
        return getAppBaseUrl() + "/video/video/thumb";
    }

    public static String getUserShowUploadUrl() {
        return getAppBaseUrl() + "/app/user/userShow/upload";
    }

    public static String getAdvertisementListUrl() {
        return getAppBaseUrl() + "/app/video/advertisement/list";
    }

    public static String getVideoTopicPkUrl() {
        return getAppBaseUrl() + "/app/video/topic/pk";
    }

    public static String getUploadAvatarUrl() {
        return getAppBaseUrl() + "/app/user/upload/avatar";
    }

    public static String getSystemAvatarListUrl() {
        return getAppBaseUrl() + "/app/user/system/avatar/list";
    }

    public static String getUserInfoEditUrl() {
        return getAppBaseUrl() + "/app/user/userInfo/edit";
    }

    public static String getBenchGameStartUrl() {
        // The bench game endpoints (start, permission, grab) sit under "/app/room/benchGame/" on
        // the gateway base.
        return getAppBaseUrl() + "/app/room/benchGame/start";
    }

    public static String getBenchGamePermissionUrl() {
        return getAppBaseUrl() + "/app/room/benchGame/permission";
    }

    public static String getBenchGameGrabUrl() {
        return getAppBaseUrl() + "/app/room/benchGame/grab";
    }

    public static String getSystemTimeUrl() {
        return getAppBaseUrl() + "/app/config/system/time";
    }

    public static String getInitialCheckUrl() {
        return getAppBaseUrl() + "/app/user/initial/check";
    }

    public static String getLiveAuthCheckUrl() {
        return getAppBaseUrl() + "/app/live/auth/check";
    }

    public static String getIndexSignUrl() {
        return getAppBaseUrl() + "/app/index/sign";
    }

    public static String getIndexSignOptionsUrl() {
        return getAppBaseUrl() + "/app/index/sign/options";
    }

    public static String getMlAnchorAcceptUrl() {
        // The "ml" group starts at "/ml" on the gateway base, with "/ml/anchor/..." and
        // "/ml/user/..." branches for the two sides.
        return getAppBaseUrl() + "/ml/anchor/accept";
    }

    public static String getMlAnchorCancelUrl() {
        return getAppBaseUrl() + "/ml/anchor/cancel";
    }

    public static String getMlAnchorConfirmUrl() {
        return getAppBaseUrl() + "/ml/anchor/confirm";
    }

    public static String getMlAnchorStartUrl() {
        return getAppBaseUrl() + "/ml/anchor/start";
    }

    public static String getMlAnchorUpdateHeartBtUrl() {
        return getAppBaseUrl() + "/ml/anchor/updateHeartBt";
    }

    public static String getMlInfoUrl() {
        return getAppBaseUrl() + "/ml/info";
    }

    public static String getMlListUrl() {
        return getAppBaseUrl() + "/ml/list";
    }

    public static String getMlStopUrl() {
        return getAppBaseUrl() + "/ml/stop";
    }

    public static String getMlUserAntiRemoveUrl() {
        return getAppBaseUrl() + "/ml/user/anti/remove";
    }

    public static String getMlUserCallUrl() {
        return getAppBaseUrl() + "/ml/user/call";
    }

    public static String getMlUserCallAntiUrl() {
        return getAppBaseUrl() + "/ml/user/call/anti";
    }

    public static String getMlUserInfoUrl() {
        return getAppBaseUrl() + "/ml/user/info";
    }

    public static String getMlUserUpdateHeartBtUrl() {
        return getAppBaseUrl() + "/ml/user/updateHeartBt";
    }

    public static String getMlJoinChannelUrl() {
        return getAppBaseUrl() + "/ml/join/channel";
    }

    public static String getPersonalAnchorListUrl() {
        return getAppBaseUrl() + "/app/user/personal/anchor/list";
    }

    public static String getClipsListUrl() {
        // The clips group starts at "/clips" with no "/app" prefix. Its comment endpoints nest a
        // further "/comment" level.
        return getAppBaseUrl() + "/clips/list";
    }

    public static String getClipsCreateUrl() {
        return getAppBaseUrl() + "/clips/create";
    }

    public static String getClipsWatchUrl() {
        return getAppBaseUrl() + "/clips/watch";
    }

    public static String getClipsLikeUrl() {
        return getAppBaseUrl() + "/clips/like";
    }

    public static String getClipsCommentListUrl() {
        return getAppBaseUrl() + "/clips/comment/list";
    }

    public static String getClipsCommentUrl() {
        return getAppBaseUrl() + "/clips/comment";
    }

    public static String getClipsCommentReplyUrl() {
        return getAppBaseUrl() + "/clips/comment/reply";
    }

    public static String getClipsCommentLikeUrl() {
        return getAppBaseUrl() + "/clips/comment/like";
    }

    public static String getClipsUserListUrl() {
        return getAppBaseUrl() + "/clips/user/list";
    }

    public static String getClipsPayUrl() {
        return getAppBaseUrl() + "/clips/pay";
    }

    public static String getClipsDeleteUrl() {
        return getAppBaseUrl() + "/clips/delete";
    }

    public static String getClipsShareNotifyUrl() {
        return getAppBaseUrl() + "/clips/share/notify";
    }

    public static String getInitResourcesUrl() {
        return getAppBaseUrl() + "/app/init/resources";
    }

    public static String getUserShowSetUrl() {
        return getAppBaseUrl() + "/app/user/userShow/set";
    }

    public static String getUserShowDeleteUrl() {
        return getAppBaseUrl() + "/app/user/userShow/delete";
    }

    public static String getTrendsListUrl() {
        return getAppBaseUrl() + "/app/trends/list";
    }

    public static String getTrendsPublishUrl() {
        return getAppBaseUrl() + "/app/trends/publish";
    }

    public static String getTrendsPraiseUrl() {
        return getAppBaseUrl() + "/app/trends/praise";
    }

    public static String getTrendsPersonalListUrl() {
        return getAppBaseUrl() + "/app/trends/personal/list";
    }

    public static String getTrendsOldCommentListUrl() {
        // The path puts "old" before "list" ("/comment/old/list"), so the segment order differs
        // from the method name's word order.
        return getAppBaseUrl() + "/app/trends/comment/old/list";
    }

    public static String getTrendsReplyUrl() {
        return getAppBaseUrl() + "/app/trends/reply";
    }

    public static String getTrendsCommentDeleteUrl() {
        return getAppBaseUrl() + "/app/trends/comment/delete";
    }

    public static String getTrendsDeleteUrl() {
        // The path repeats "trends" ("/app/trends/trends/delete"), and it is built exactly as
        // written.
        return getAppBaseUrl() + "/app/trends/trends/delete";
    }

    public static String getTrendsInfoUrl() {
        return getAppBaseUrl() + "/app/trends/info";
    }

    public static String getTrendsFollowListUrl() {
        return getAppBaseUrl() + "/app/trends/follow/list";
    }

    public static String getDeleteTrendsMsgUrl() {
        return getAppBaseUrl() + "/app/message/delete/trends/msg";
    }

    public static String getRedpackOpenUrl() {
        // Starts at "/biz", the only gateway path here under that prefix.
        return getAppBaseUrl() + "/biz/redpack/open";
    }

    public static String getInitInfoUrl() {
        return getAppBaseUrl() + "/app/init/info";
    }

    public static String getImTicketSendUrl() {
        return getAppBaseUrl() + "/app/im/ticket/send";
    }

    public static String getVideoPriceModifyUrl() {
        return getAppBaseUrl() + "/app/video/price/modify";
    }

    public static String getVideoPayMakeUpUrl() {
        return getAppBaseUrl() + "/app/video/pay/makeUp";
    }

    public static String getUnionAccountUrl() {
        // The account endpoints (union, bind, unbind) and the password set/reset/modify endpoints
        // all sit under "/app/user/" on the gateway base.
        return getAppBaseUrl() + "/app/user/union/account";
    }

    public static String getBindAccountUrl() {
        return getAppBaseUrl() + "/app/user/bind/account";
    }

    public static String getPasswordSetUrl() {
        return getAppBaseUrl() + "/app/user/password/set";
    }

    public static String getPasswordResetUrl() {
        return getAppBaseUrl() + "/app/user/password/reset";
    }

    public static String getPasswordModifyUrl() {
        return getAppBaseUrl() + "/app/user/password/modify";
    }

    public static String getUnbindAccountUrl() {
        return getAppBaseUrl() + "/app/user/unbind/account";
    }

    /**
     * 以下接口无公共地址，直接使用相对路径
     */
    public static String getLeaveUrl() {
        // Returns a bare relative path: no base getter is called, so DeviceTokenHelper.prepare()
        // does not run and the result is just "leave?". A host must be put in front of it before
        // use.
        return "leave?";
    }

    public static String getCommentUrl() {
        // Relative like the others in this group. The whole return value is "comment?".
        return "comment?";
    }

    public static String getCommentsUrl() {
        // The relative path keeps its "get" prefix ("getcomments?") although the method name
        // already begins with "get".
        return "getcomments?";
    }

    public static String getStatusUrl() {
        // Relative path "getstatus?" with no host. Concatenating a base ending in "/" in front of
        // it gives a full URL.
        return "getstatus?";
    }

    public static String getLiveOwnerShutUpUrl() {
        // Last of the relative paths. It needs a host put in front of it exactly like the other
        // four.
        return "liveownershutup?";
    }
}
