/*
 * Base class for live room screens. It sets all four context aliases to the activity, keeps one Rx
 * subscription set that is disposed in onDestroy, and owns the current link-mic engine and one
 * LiveStatus. getMicEngine reuses the engine, and newMCE releases it and builds a new one.
 */
package com.valvivio.video.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valvivio.video.live.link_mic.LiveStatus;
import com.valvivio.video.live.link_mic.MicEngine;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the live room screens (PlayerActivity and, through it, RecorderActivity): the context
 * handles the room code reads, the room's subscriptions and the link-mic call ids.
 */
public class BasePlayerActivity extends BaseActivity {

    protected Context context;
    protected Context mContext;
    protected Activity activity;
    protected Activity activityContext;
    /**
     * Disposed in onDestroy; with RxJava, anything added after that is disposed at once.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    protected String callId;
    protected int micUid;
    private MicEngine micEngine;
    /**
     * One LiveStatus per activity, made with it and never replaced.
     */
    private final LiveStatus liveStatus = new LiveStatus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so code that runs during the base onCreate already sees
        // them.
        context = mContext = activity = activityContext = this;
        super.onCreate(savedInstanceState);
    }

    protected void setStatusHeight(View spacer) {
        // Looks up the system's status_bar_height dimension; if none is found, the spacer gets
        // height 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        spacer.getLayoutParams().height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        spacer.requestLayout();
    }

    /** The link-mic engine of this room, made on first use. */
    public MicEngine getMicEngine() {
        if (micEngine == null) {
            micEngine = new MicEngine(this);
        }
        return micEngine;
    }

    /** A fresh engine for a new link-mic call; the previous one is released. */
    public MicEngine newMCE() {
        // The old engine is released before the new one replaces it, so there is only ever one
        // engine per room.
        if (micEngine != null) {
            micEngine.release();
        }
        micEngine = new MicEngine(this);
        return micEngine;
    }

    public LiveStatus getLiveStatus() {
        return liveStatus;
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
