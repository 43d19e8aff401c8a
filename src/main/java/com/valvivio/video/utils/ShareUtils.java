/*
 * Page platform numbers map to media names through MEDIA, while share sheet item ids map to the
 * same names inside share; both give an empty name for the link copy. appendShareParams tags links
 * with the current user. getShareEntities reads back the JSON stored under KEY_SHARE_LIST.
 */
package com.valvivio.video.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.reflect.TypeToken;
import com.valvivio.share.bean.ShareDialogInfo;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.serverparam.ShareEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.prefs.AppPreferences;

import java.util.List;

/**
 * The share platforms: their media names, the ones a page may offer, the parameters a shared
 * link carries, and the share targets the server's app settings name (kept under
 * {@link #KEY_SHARE_LIST} when they arrive).
 */
public class ShareUtils {
    /** Platform numbers as pages send them; 6 is "copy the link", which needs no share app. */
    public static final int PLATFORM_COPY_LINK = 6;
    public static final String KEY_SHARE_LIST = "key_server_share_list";
    /**
     * The index is the page's platform number; index 0 is empty, so number 0 maps to nothing.
     */
    private static final String[] MEDIA = {"", "weixin", "weixin_circle", "qq", "qzone", "sina"};

    /** The media name of a page's platform number, "" for an unknown one. */
    public static String getShareMedia(int platform) {
        // Example: 3 gives "qq"; 6, the link copy, is past the end of MEDIA and gives "".
        return platform > 0 && platform < MEDIA.length ? MEDIA[platform] : "";
    }

    /** The platforms this device can share to, as a JSON array: the share apps are not here, so the link copy alone. */
    public static String getSupportedPlatforms(Activity activity) {
        // Always the JSON text "[6]".
        return "[" + PLATFORM_COPY_LINK + "]";
    }

    /** The link with the sharer's name added, so the page knows who shared it. */
    public static String appendShareParams(String url) {
        User user = YZBApplication.getCurrentUser();
        // A link that already has share_from comes back unchanged, so tagging it twice adds
        // nothing.
        if (TextUtils.isEmpty(url) || user == null || url.contains("share_from=")) {
            return url;
        }
        // Example: "page" becomes "page?share_from=" plus the encoded name, while "page?a=1" gets
        // "&share_from=" instead; Uri.encode escapes spaces and reserved characters in the name.
        return url + (url.contains("?") ? "&" : "?") + "share_from=" + Uri.encode(user.getName());
    }

    /** The room's share sheet: one item per platform (the item ids are R.id.menu_share_*), then the link copy. */
    public static BottomSheet.Builder createShareSheet(Activity activity) {
        return new BottomSheet.Builder(activity)
                .sheet(R.id.menu_share_weixin, activity.getString(R.string.weixin))
                .sheet(R.id.menu_share_weixin_circle, activity.getString(R.string.weixin_circle))
                .sheet(R.id.menu_share_qq, activity.getString(R.string.qq))
                .sheet(R.id.menu_share_qq_zone, activity.getString(R.string.qq_zone))
                .sheet(R.id.menu_share_weibo, activity.getString(R.string.weibo))
                .sheet(R.id.menu_share_copy_url, activity.getString(R.string.small_ballon));
    }

    /** Shares to the platform of a share item (R.id.menu_share_*). */
    public static void share(Activity activity, int itemId, ShareDialogInfo info, String from) {
        // The promotion items map to "weixin" and "weixin_circle"; the link copy and any unknown
        // id pass an empty media name.
        String media = itemId == R.id.menu_share_weixin || itemId == R.id.menu_share_wx_promotion ? "weixin"
                : itemId == R.id.menu_share_weixin_circle || itemId == R.id.menu_share_friend_promotion ? "weixin_circle"
                : itemId == R.id.menu_share_qq ? "qq"
                : itemId == R.id.menu_share_qq_zone ? "qzone"
                : itemId == R.id.menu_share_weibo ? "sina" : "";
        DisplayUtils.share(activity, media, info, from);
    }

    /** The configured targets, or null when the server named none. */
    public static List<ShareEntity> getShareEntities(Context context) {
        return JsonUtils.fromJson(AppPreferences.getInstance(context).getString(KEY_SHARE_LIST),
                new TypeToken<List<ShareEntity>>() { }.getType());
    }
}
