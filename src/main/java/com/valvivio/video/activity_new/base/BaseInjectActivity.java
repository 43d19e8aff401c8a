/*
 * Fixes the creation order of these screens. initConfig runs first, then the layout is set and
 * bound. The hooks follow: initView, initViews, initData, initLazyData, onPostInit, then loadData.
 * Event-bus registration comes last, so every hook can use the bound views, but no event is
 * delivered while set-up is running. onDestroy undoes these steps in turn (cancelling requests,
 * unbinding, unregistering) before calling super.
 */
package com.valvivio.video.activity_new.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.valvivio.video.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the screens whose views ButterKnife binds: sets the layout of {@link #getLayoutId()},
 * binds it, then runs the set-up hooks in order. Requests tagged with the activity are cancelled
 * when it is destroyed unless a subclass clears {@link #mIsCancelRequestAfterDestroy}. A screen with
 * {@code @Subscribe} handlers is on the event bus from its creation to its destruction.
 */
public abstract class BaseInjectActivity extends BaseActivity {

    /**
     * Set true by the base initConfig; a subclass override that skips super leaves it false, and
     * its requests then outlive the screen.
     */
    protected boolean mIsCancelRequestAfterDestroy;
    private Unbinder unbinder;
    /**
     * True only when this class did the registering, so onDestroy unregisters only what it
     * registered; a screen that registered itself during set-up must unregister itself.
     */
    private boolean onEventBus;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout exists, so an override must not touch views.
        initConfig();
        setContentView(getLayoutId());
        // Needs the content view set just above; an annotated id missing from that layout fails
        // here.
        unbinder = ButterKnife.bind(this);
        initView();
        initViews();
        initData();
        initLazyData();
        onPostInit();
        loadData();
        registerOnEventBus();
    }

    /** Registers a screen that subscribes, unless its own set-up already did. */
    private void registerOnEventBus() {
        // EventBus throws when the same subscriber registers twice, so a screen that already
        // registered itself during set-up is left alone.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        // getMethods returns public methods, inherited ones included, which matches EventBus's
        // need for public subscriber methods; the first annotated one is enough.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                EventBus.getDefault().register(this);
                onEventBus = true;
                return;
            }
        }
    }

    protected void initConfig() {
        mIsCancelRequestAfterDestroy = true;
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initLazyData() {
    }

    protected void onPostInit() {
    }

    protected void loadData() {
    }

    /**
     * Default no-op target for views whose ButterKnife bindings route clicks here.
     */
    public void onViewClick(View view) {
    }

    /** Sets up the screen's own title bar; a hook for subclasses. */
    protected void initTitleBar() {
    }

    /** Wires the screen's listeners; a hook for subclasses. */
    protected void initEvents() {
    }

    /** Lets the content run under a transparent status bar. */
    protected void initStatusBar() {
        setFullscreen();
        setStatusBarColor(android.R.color.transparent);
    }

    /** Gives a status-bar spacer the status bar's height (the content is drawn under the bar). */
    protected void setStatusHeight(View spacer) {
        // Looks up the platform dimension by name; the id is 0 when it is absent, and the spacer
        // then gets height 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        spacer.getLayoutParams().height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // The height is changed on the existing LayoutParams object, so a new layout pass has to
        // be requested for it to apply.
        spacer.requestLayout();
    }

    @Override
    protected void onDestroy() {
        if (mIsCancelRequestAfterDestroy) {
            // Cancelled first, while the views are still bound.
            OkGo.getInstance().cancelTag(this);
        }
        // Null only if onCreate did not get as far as binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (onEventBus) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
