package com.valvivio.video.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.brivatix.network.zeus.ZeusHelper;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.okgo.OkGo;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.mvp.net.interceptor.SignInterceptor;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.CrashHandler;

import okhttp3.OkHttpClient;

/**
 * The application: holds the one instance, the logged-in user and the app-wide set-up that
 * {@link #initApp()} runs (again after a failed login, see AppInitRunnable).
 */
public class YZBApplication extends Application {

    /**
     * Set in onCreate; the static getters that use it throw NullPointerException if called before
     * then.
     */
    private static YZBApplication sInstance;
    /**
     * Held only in memory: null until setUser and lost when the process dies.
     */
    private static User sUser;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because initApp and the static getters read sInstance.
        sInstance = this;
        registerActivityLifecycleCallbacks(CrashHandler.getInstance());
        FileDownloader.setup(this);
        // Zeus loads its service map; OkGo calls go out signed, as the Retrofit client's do.
        ZeusHelper.init();
        // Every OkGo request passes through SignInterceptor on this client.
        OkGo.getInstance().init(this).setOkHttpClient(new OkHttpClient.Builder().addInterceptor(new SignInterceptor()).build());
        initApp();
        // Runs after initApp, so initApp reads preferences before the asset defaults are added.
        storeServerSettings();
    }

    /**
     * Stores each server setting of assets/server_settings.json (grouped by type) that is not stored
     * yet, as the app's config loader would (it is not in this code).
     */
    private void storeServerSettings() {
        SharedPreferences prefs = AppPreferences.getInstance(this).getSharedPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        // A missing or unreadable asset becomes an IllegalStateException and stops application
        // start-up.
        try (java.io.Reader in = new java.io.InputStreamReader(getAssets().open("server_settings.json"), "UTF-8")) {
            com.google.gson.JsonObject file = com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
            // Each top-level key names a type ("boolean", "int" or "long"); any other type name
            // stores its values as strings.
            for (String type : file.keySet()) {
                for (String key : file.getAsJsonObject(type).keySet()) {
                    com.google.gson.JsonElement value = file.getAsJsonObject(type).get(key);
                    // Values already stored are never overwritten, so {"int":{"k":3}} writes k=3
                    // only on a device that has no k yet.
                    if (prefs.contains(key)) {
                        continue;
                    }
                    switch (type) {
                        case "boolean": edit.putBoolean(key, value.getAsBoolean()); break;
                        case "int": edit.putInt(key, value.getAsInt()); break;
                        case "long": edit.putLong(key, value.getAsLong()); break;
                        // A non-primitive value is stored as its JSON text.
                        default: edit.putString(key, value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // All new values are committed together, and asynchronously, with a single apply.
        edit.apply();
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
        // Reads the stored session id and passes the same value back through the setter, which
        // runs whatever setSessionId does with the current id.
        prefs.setSessionId(prefs.getSessionId());
    }

    /** Whether the home list asks for the plain video list (a setting, off unless set). */
    public boolean useVideoList() {
        // The defaults written from server_settings.json apply here as well, since they are read
        // from the same preferences.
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

    /**
     * Unlike the switches below, these room flags live only in this object and reset when the
     * process restarts.
     */
    private boolean inLiveRoom;
    private int watchingCount;
    private boolean waitingCall;

    /** Whether a one-to-one call is being waited for (no room can be watched meanwhile). */
    public boolean isWaitingCall() {
        return waitingCall;
    }

    public void setWaitingCall(boolean waitingCall) {
        this.waitingCall = waitingCall;
    }

    public boolean isLogout() {
        return AppPreferences.getInstance(this).getBoolean("key_logout", false);
    }

    public String getUserName() {
        return AppPreferences.getInstance(this).getUserName();
    }

    public boolean isNetworkAvailable() {
        return com.valvivio.video.utils.NetworkInfo2.isNetworkAvailable(this);
    }

    /** Whether a task of this app holds the home screen. */
    public boolean isHomeAlive() {
        // getAppTasks lists only this app's own tasks.
        android.app.ActivityManager manager = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (android.app.ActivityManager.AppTask task : manager.getAppTasks()) {
            android.content.ComponentName base = task.getTaskInfo().baseActivity;
            android.content.ComponentName top = task.getTaskInfo().topActivity;
            // Matches by class-name suffix, and either the root or the top activity of a task
            // counts.
            if (base != null && base.getClassName().endsWith(".HomeTabActivity")
                    || top != null && top.getClassName().endsWith(".HomeTabActivity")) {
                return true;
            }
        }
        return false;
    }

    // The app-wide live switches are settings (off unless stored).
    public boolean isSoloEnabled() {
        return AppPreferences.getInstance(this).getBoolean("key_solo_enabled", false);
    }

    public boolean isSoloPreparing() {
        return AppPreferences.getInstance(this).getBoolean("key_solo_preparing", false);
    }

    /** Set while the anchor's live screen is up. */
    public void setRecording(boolean recording) {
        // Persisted, so a stale true survives a process kill if it is never cleared.
        AppPreferences.getInstance(this).putBoolean("key_recording", recording);
    }

    public boolean isPublicMicClosed() {
        return AppPreferences.getInstance(this).getBoolean("key_public_mic_closed", false);
    }

    public boolean isPayMicClosed() {
        return AppPreferences.getInstance(this).getBoolean("key_pay_mic_closed", false);
    }

    public boolean isLinkMicEnabled() {
        return AppPreferences.getInstance(this).getBoolean("key_link_mic_enabled", false);
    }

    public boolean isLinkMicOpen() {
        return AppPreferences.getInstance(this).getBoolean("key_link_mic_open", false);
    }

    public boolean isPunishEnabled() {
        return AppPreferences.getInstance(this).getBoolean("key_punish_enabled", false);
    }

    public boolean isInLiveRoom() {
        return inLiveRoom;
    }

    public void setInLiveRoom(boolean inLiveRoom) {
        this.inLiveRoom = inLiveRoom;
    }

    /** The watching count of the room last joined. */
    public int getWatchingCount() {
        return watchingCount;
    }

    public void setWatchingCount(int watchingCount) {
        this.watchingCount = watchingCount;
    }

    /** The key the legacy request signature is made with. */
    public static String getAppKey() {
        // The signing key is simply the package name.
        return sInstance.getPackageName();
    }
}
