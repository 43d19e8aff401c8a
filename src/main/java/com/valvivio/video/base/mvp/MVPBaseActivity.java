/*
 * Creates the presenter by reflection from the concrete screen's type arguments in onCreate,
 * attaches the activity to it as its view, and detaches it in onDestroy. The presenter therefore
 * exists from onCreate until onDestroy. It also keeps a state layout looked up by id, which
 * showEmptyState drives, and gives click handling an empty default.
 */
package com.valvivio.video.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.view.StateLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the MVP screens: makes the presenter named by the subclass's type arguments, attaches
 * this screen as its view and detaches it on destroy; holds the screen's state layout.
 */
public abstract class MVPBaseActivity<V extends BaseView, P extends Presenter<V>> extends BaseActivity
        implements View.OnClickListener, BaseView {

    protected P presenter;
    protected StateLayout stateLayout;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so BaseActivity's setup finishes first. A subclass that calls
        // super.onCreate first can use presenter for the rest of its own onCreate.
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    /** The first type argument of the subclass chain that is a Presenter, made with its no-arg constructor. */
    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        // Walks up from the runtime class. For a screen declared with the arguments SomeView and
        // SomePresenter, SomeView is skipped unless it is itself a Presenter, and SomePresenter is
        // built. Type variables are not Classes and are skipped, so the walk continues past
        // generic intermediate classes.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) continue;
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                if (raw instanceof Class && Presenter.class.isAssignableFrom((Class<?>) raw)) {
                    try {
                        return (P) ((Class<?>) raw).getDeclaredConstructor().newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("cannot make " + raw, e);
                    }
                }
            }
        }
        throw new IllegalStateException("no presenter type on " + getClass());
    }

    @Override
    public Context getContext() {
        return this;
    }

    protected void initStateLayout(int id) {
        stateLayout = findViewById(id);
    }

    public void showEmptyState() {
        // Throws if initStateLayout has not run first, because stateLayout stays null until then.
        stateLayout.showEmpty();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }
}
