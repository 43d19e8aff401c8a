package com.valvivio.video.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Keeps the activity last resumed, for code that has no activity of its own (YZBApplication registers it). */
public final class CrashHandler implements Application.ActivityLifecycleCallbacks {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public Activity currentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current.get() == activity) current = new WeakReference<>(null);
    }
}
