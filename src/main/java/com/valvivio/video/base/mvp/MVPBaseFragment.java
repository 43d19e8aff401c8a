/*
 * Gives a fragment a presenter, created by reflection from its concrete type arguments when the
 * fragment is attached and detached when it is destroyed. The refresh-view callbacks map onto an
 * optional state layout: error, empty, or content, where content is shown for both finished and
 * content. Loading and the two paging switches do nothing here.
 */
package com.valvivio.video.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvivio.video.view.StateLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the MVP list fragments: makes the presenter named by the subclass's type arguments,
 * attaches this fragment as its view, and shows the load states in the state layout it is given.
 */
public abstract class MVPBaseFragment<V extends BaseView, T extends Presenter<V>> extends Fragment
        implements RefreshView {

    protected T presenter;
    private StateLayout stateLayout;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Created in onAttach, so the presenter is ready before onCreate and onCreateView run.
        // Each new attachment makes a fresh presenter.
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @SuppressWarnings("unchecked")
    private T createPresenter() {
        // Uses the same search as the activity base: the first concrete type argument up the class
        // chain that is a Presenter, built with its no-argument constructor. If none is found or
        // construction fails, it throws IllegalStateException.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) continue;
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                if (raw instanceof Class && Presenter.class.isAssignableFrom((Class<?>) raw)) {
                    try {
                        return (T) ((Class<?>) raw).getDeclaredConstructor().newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("cannot make " + raw, e);
                    }
                }
            }
        }
        throw new IllegalStateException("no presenter type on " + getClass());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }

    protected void setStateLayout(StateLayout stateLayout) {
        this.stateLayout = stateLayout;
    }

    /**
     * Does nothing here, and neither do setRefreshEnabled and setLoadMoreEnabled below.
     */
    public void showLoading() {
    }

    @Override
    public void showError() {
        // Each state call is a no-op until setStateLayout has run, so a fragment without a state
        // layout can still receive every callback.
        if (stateLayout != null) stateLayout.showError();
    }

    @Override
    public void showEmpty() {
        if (stateLayout != null) stateLayout.showEmpty();
    }

    @Override
    public void showFinished() {
        if (stateLayout != null) stateLayout.showContent();
    }

    @Override
    public void showContent() {
        if (stateLayout != null) stateLayout.showContent();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
    }
}
