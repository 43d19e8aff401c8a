/*
 * The view binders only touch the views they are given, while saveUser and bind change app-wide
 * state. saveUser stores the user in YZBApplication and records the login path and the logout flag
 * in AppPreferences. Only after that does it post the EmptyEvent on the default EventBus.
 */
package com.valvivio.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.mvp.event.EmptyEvent;
import com.valvivio.video.prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds user data to the app: a logged-in user becomes the current user, and the screens waiting
 * for the login to finish are told (an {@link EmptyEvent}).
 */
public class UserInfoBinder {

    /** Loads the avatar at {@code url}; an empty url clears the view. */
    public static void loadAvatar(Context context, String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            // Clearing keeps a reused view from showing the previous user's avatar.
            view.setImageDrawable(null);
        } else {
            Glide.with(context).load(url).into(view);
        }
    }

    /** Opens the page of the user {@code name}. */
    public static void openUserPage(Context context, String name) {
        Intent intent = new Intent(context, UserCenterActivity.class).putExtra("extra_user_id", name);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Shows the level as the text. */
    public static void bindLevel(TextView view, int type, int level) {
        view.setText(String.valueOf(level));
    }

    /** Shows the level as the image's level (a level-list picks the badge). */
    public static void bindLevel(ImageView view, int type, int level) {
        view.setImageLevel(level);
    }

    /** Shows a level on an image (its level), a text (the number), or shows a badge container only for a level. */
    public static void bindLevelIcon(Context context, int type, int level, View view) {
        // ImageView is tested first; any TextView subclass, a Button included, takes the number.
        if (view instanceof ImageView) {
            bindLevel((ImageView) view, type, level);
        } else if (view instanceof TextView) {
            bindLevel((TextView) view, type, level);
        } else {
            // Other views are shown only for a level above 0; a level of 0 or below hides them and
            // frees their space.
            view.setVisibility(level > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Marks the view selected for a female user (a selector shows the sign). */
    public static void bindGender(TextView view, String gender) {
        // Only the exact text "female" selects the view; null or any other value clears the
        // selection.
        view.setSelected("female".equals(gender));
    }

    /** The nickname, or the user name when there is none. */
    public static String getDisplayName(Context context, String name, String nickname) {
        // name is returned as it is, even when it is empty too.
        return TextUtils.isEmpty(nickname) ? name : nickname;
    }

    /**
     * Makes {@code user} the current user, {@code path} naming how the login was made, and finishes
     * the login (a switch to another account ends the same way).
     */
    public static void saveUser(User user, String path) {
        // A null user changes nothing and posts no event.
        if (user == null) {
            return;
        }
        YZBApplication.setUser(user);
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.putString("key_login_path", path);
        prefs.setLogout(false);
        // The event comes last, so subscribers that read the current user already see the new one.
        EventBus.getDefault().post(new EmptyEvent());
    }

    /** Saves the user and finishes the login. */
    public static void bind(User user, String path) {
        saveUser(user, path);
    }
}
