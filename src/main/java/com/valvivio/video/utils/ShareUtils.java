package com.valvivio.video.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valvivio.video.bean.serverparam.ShareEntity;
import com.valvivio.video.prefs.AppPreferences;

import java.util.List;

/** The share targets the server's app settings name (kept under {@link #KEY_SHARE_LIST} when they arrive). */
public class ShareUtils {
    public static final String KEY_SHARE_LIST = "key_server_share_list";

    /** The configured targets, or null when the server named none. */
    public static List<ShareEntity> getShareEntities(Context context) {
        return JsonUtils.fromJson(AppPreferences.getInstance(context).getString(KEY_SHARE_LIST),
                new TypeToken<List<ShareEntity>>() { }.getType());
    }
}
