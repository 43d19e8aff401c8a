/*
 * Builds a routing table that pairs 27 path strings with 18 activity classes by calling
 * Routers.map for each path, passing the path, the target activity class, null, and an ExtraTypes
 * object. Each activity class gets one ExtraTypes whose transfer is set to null, and that one
 * object is passed again for every other path that leads to the same class. Paths are distinct
 * strings even when one starts with another: "foreshow" goes to HomeTabActivity while
 * "foreshow/detail" goes to LiveNoticeDetailActivity, and "message" goes to HomeTabActivity while
 * "user/message" goes to MessageActivity.
 */
package com.github.mzule.activityrouter.router;

import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.video.activity.CashInActivityEx;
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.activity.NobleCenterActivity;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity.YouZanWebViewActivity;
import com.valvivio.video.activity.list.ActivityDetailActivity;
import com.valvivio.video.activity_new.CooperationDetailListActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.activity.message.InviteFriendsActivity;
import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.activity_new.activity.message.UserGuardActivity;
import com.valvivio.video.activity_new.activity.profit.MyProfitNewActivity;
import com.valvivio.video.activity_new.activity.tripartite.MyTotalCashOutActivity;
import com.valvivio.video.mvp.activity.MyViewedActivity;

public final class RouterMapping {

    /**
     * Holds no state and returns nothing; every call repeats the same sequence of Routers.map
     * calls with freshly built ExtraTypes objects.
     */
    public static final void map() {
        // This one instance is handed to all four home-tab paths, so any change made to it here
        // reaches all four map calls rather than just one.
        ExtraTypes homeTabExtraTypes = new ExtraTypes();
        homeTabExtraTypes.setTransfer(null);
        Routers.map("hot", HomeTabActivity.class, null, homeTabExtraTypes);

        Routers.map("discovery", HomeTabActivity.class, null, homeTabExtraTypes);

        Routers.map("message", HomeTabActivity.class, null, homeTabExtraTypes);

        Routers.map("foreshow", HomeTabActivity.class, null, homeTabExtraTypes);

        // From here to the end, each activity gets its own ExtraTypes built the same way: create,
        // set transfer to null, then map one or more paths with it.
        ExtraTypes loginExtraTypes = new ExtraTypes();
        loginExtraTypes.setTransfer(null);
        Routers.map("login", LoginActivity.class, null, loginExtraTypes);

        ExtraTypes cashInExtraTypes = new ExtraTypes();
        cashInExtraTypes.setTransfer(null);
        Routers.map("user/assets/easycoinpay", CashInActivityEx.class, null, cashInExtraTypes);

        ExtraTypes liveNoticeDetailExtraTypes = new ExtraTypes();
        liveNoticeDetailExtraTypes.setTransfer(null);
        Routers.map("foreshow/detail", LiveNoticeDetailActivity.class, null, liveNoticeDetailExtraTypes);

        ExtraTypes livePrepareExtraTypes = new ExtraTypes();
        livePrepareExtraTypes.setTransfer(null);
        Routers.map("live/livestart", LivePrepareActivity.class, null, livePrepareExtraTypes);

        ExtraTypes nobleCenterExtraTypes = new ExtraTypes();
        nobleCenterExtraTypes.setTransfer(null);
        Routers.map("user/noble/info", NobleCenterActivity.class, null, nobleCenterExtraTypes);

        ExtraTypes playerExtraTypes = new ExtraTypes();
        playerExtraTypes.setTransfer(null);
        // The two live paths share playerExtraTypes, so "live/watch" and "live/liveroom" reach
        // PlayerActivity with the same ExtraTypes object.
        Routers.map("live/watch", PlayerActivity.class, null, playerExtraTypes);

        Routers.map("live/liveroom", PlayerActivity.class, null, playerExtraTypes);

        ExtraTypes settingExtraTypes = new ExtraTypes();
        settingExtraTypes.setTransfer(null);
        Routers.map("user/settings", SettingActivity.class, null, settingExtraTypes);

        // The "user/assets/..." form repeats the "user/..." path for the same class and object;
        // the later pairs for invite, message, guardian and viewed_video follow the same rule.
        Routers.map("user/assets/settings", SettingActivity.class, null, settingExtraTypes);

        ExtraTypes youZanExtraTypes = new ExtraTypes();
        youZanExtraTypes.setTransfer(null);
        Routers.map("user/youzan", YouZanWebViewActivity.class, null, youZanExtraTypes);

        ExtraTypes activityDetailExtraTypes = new ExtraTypes();
        activityDetailExtraTypes.setTransfer(null);
        Routers.map("activity/detail", ActivityDetailActivity.class, null, activityDetailExtraTypes);

        ExtraTypes cooperationDetailListExtraTypes = new ExtraTypes();
        cooperationDetailListExtraTypes.setTransfer(null);
        Routers.map("channel/detail", CooperationDetailListActivity.class, null, cooperationDetailListExtraTypes);

        ExtraTypes userCenterExtraTypes = new ExtraTypes();
        userCenterExtraTypes.setTransfer(null);
        Routers.map("user/mainpage", UserCenterActivity.class, null, userCenterExtraTypes);

        ExtraTypes inviteFriendsExtraTypes = new ExtraTypes();
        inviteFriendsExtraTypes.setTransfer(null);
        Routers.map("user/invite", InviteFriendsActivity.class, null, inviteFriendsExtraTypes);

        Routers.map("user/assets/invite", InviteFriendsActivity.class, null, inviteFriendsExtraTypes);

        ExtraTypes messageExtraTypes = new ExtraTypes();
        messageExtraTypes.setTransfer(null);
        Routers.map("user/message", MessageActivity.class, null, messageExtraTypes);

        Routers.map("user/assets/message", MessageActivity.class, null, messageExtraTypes);

        ExtraTypes userGuardExtraTypes = new ExtraTypes();
        userGuardExtraTypes.setTransfer(null);
        Routers.map("user/guardian", UserGuardActivity.class, null, userGuardExtraTypes);

        Routers.map("user/assets/guardian", UserGuardActivity.class, null, userGuardExtraTypes);

        ExtraTypes myProfitExtraTypes = new ExtraTypes();
        myProfitExtraTypes.setTransfer(null);
        // Only the "user/assets/earnings" form is mapped for MyProfitNewActivity; there is no
        // plain "user/earnings" path.
        Routers.map("user/assets/earnings", MyProfitNewActivity.class, null, myProfitExtraTypes);

        ExtraTypes totalCashOutExtraTypes = new ExtraTypes();
        totalCashOutExtraTypes.setTransfer(null);
        Routers.map("user/tripartiteWithdraw", MyTotalCashOutActivity.class, null, totalCashOutExtraTypes);

        ExtraTypes myViewedExtraTypes = new ExtraTypes();
        myViewedExtraTypes.setTransfer(null);
        Routers.map("user/viewed_video", MyViewedActivity.class, null, myViewedExtraTypes);

        // Last registration; adding a route means adding a Routers.map call here, reusing the
        // class's existing ExtraTypes if one is already built.
        Routers.map("user/assets/viewed_video", MyViewedActivity.class, null, myViewedExtraTypes);


    }

}
