package com.valvivio.video.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.liulishuo.filedownloader.FileDownloader;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.CrashHandler;

/**
 * The application: holds the one instance, the logged-in user and the app-wide set-up that
 * {@link #initApp()} runs (again after a failed login, see AppInitRunnable).
 */
public class YZBApplication extends Application {

    private static YZBApplication sInstance;
    private static User sUser;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(CrashHandler.getInstance());
        FileDownloader.setup(this);
        initApp();
    }

    public static YZBApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance.getApplicationContext();
    }

    /** Sets up the HTTP client's common session parameter. */
    public static void initApp() {
        AppPreferences prefs = AppPreferences.getInstance(sInstance);
        prefs.setSessionId(prefs.getSessionId());
    }

    /** Whether the home list asks for the plain video list (a setting, off unless set). */
    public boolean useVideoList() {
        return AppPreferences.getInstance(this).getBoolean("key_use_video_list", false);
    }

    public static User getCurrentUser() {
        return sUser;
    }

    public static void setUser(User user) {
        sUser = user;
    }

    public static String getSessionId() {
        return AppPreferences.getInstance(sInstance).getSessionId();
    }

    public static SharedPreferences getSp() {
        return AppPreferences.getInstance(sInstance).getSharedPreferences();
    }

    /** The key the legacy request signature is made with. */
    public static String getAppKey() {
        return sInstance.getPackageName();
    }
}
