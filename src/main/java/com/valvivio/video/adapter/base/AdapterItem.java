/*
 * Describes one row kind for CommonRcvAdapter, which inflates getLayoutResId, then calls
 * onBindViews and onSetViews once per holder, and calls onUpdateViews at every bind.
 */
package com.valvivio.video.adapter.base;

import android.view.View;

/**
 * One row kind of a list: its layout, the lookup of its views once the layout is inflated, their
 * one-time set-up, and the showing of one datum at a position.
 */
public interface AdapterItem {
    int getLayoutResId();

    void onBindViews(View view);

    void onSetViews();

    void onUpdateViews(Object obj, int position);
}
