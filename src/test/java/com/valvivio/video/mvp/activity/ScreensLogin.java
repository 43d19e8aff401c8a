package com.valvivio.video.mvp.activity;

import com.ccvideo.AppRun;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DisplayUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Test helper: a new stand-in user, logged in through ApiHelper, its session kept. */
final class ScreensLogin {
    private static int users;

    static String newUser(String prefix) {
        String name = prefix + System.nanoTime() % 1_000_000 + (++users);
        AppRun.server().createUser(name, null, DisplayUtils.md5("secret1"), "Nick " + name);
        return name;
    }

    static String loggedIn(String prefix) {
        String name = newUser(prefix);
        Map<String, String> params = new HashMap<>();
        params.put("auth.authType", "NAME");
        params.put("auth.token", name);
        params.put("auth.password", DisplayUtils.md5("secret1"));
        AtomicReference<LoginEntity> login = new AtomicReference<>();
        ApiHelper.loginWithParams(null, params, new f<LoginEntity>() {
            @Override
            public void onSuccess(Response<LoginEntity> response) {
                login.set(response.body());
            }
        });
        AppRun.waitFor(() -> login.get() != null);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setSessionId(login.get().getSessionId());
        return name;
    }
}
