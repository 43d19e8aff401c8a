/*
 * Refreshes the in-memory logged-in user by fetching that user's full record and replacing the
 * user the application holds.
 */
package com.valvivio.video.api;

import android.app.Activity;

import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;

/**
 * The logged-in user's session.
 */
public class SessionUtils {

    /** Reloads the current user from the server, after a change made to the account. */
    public static void refreshUser(Activity activity) {
        User user = YZBApplication.getCurrentUser();
        // No one is logged in, so nothing is fetched.
        if (user == null) {
            return;
        }
        ApiHelper.getFullUser(activity, user.getName(), new f<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                // Only success is handled: if the reply lacks a body or a user, or the request
                // fails, the stored user stays as it was.
                if (response.body() != null && response.body().getUser() != null) {
                    YZBApplication.setUser(response.body().getUser());
                }
            }
        });
    }
}
