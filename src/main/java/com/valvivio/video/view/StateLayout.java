/*
 * Inflates the no-data view lazily and adds it as an extra child. show() then makes either that
 * view or every other child visible. showError swaps in a failure message, and showEmpty restores
 * the saved empty hint.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;

/**
 * Shows either its content (the children of the layout) or a no-data view with an image and a
 * hint, which also tells of a failed load.
 */
public class StateLayout extends FrameLayout {
    private View noDataView;
    private String emptyHint;

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getNoDataView() {
        // Created on first need and added once; every later call returns the same view, so it is
        // never duplicated among the children.
        if (noDataView == null) {
            noDataView = LayoutInflater.from(getContext()).inflate(R.layout.layout_state_empty, this, false);
            noDataView.setVisibility(GONE);
            addView(noDataView);
        }
        return noDataView;
    }

    public void setEmptyHintText(String text) {
        emptyHint = text;
        hint().setText(text);
    }

    public void setEmptyImageRes(int res) {
        ((ImageView) getNoDataView().findViewById(R.id.state_layout_empty_image)).setImageResource(res);
    }

    private TextView hint() {
        return getNoDataView().findViewById(R.id.state_layout_empty_hint);
    }

    public void showContent() {
        show(false);
    }

    public void showEmpty() {
        if (emptyHint != null) hint().setText(emptyHint);
        show(true);
    }

    public void showError() {
        // Saves the current hint before overwriting it with the failure text. A later showEmpty
        // can then put back, for example, "No fans yet" instead of leaving the error showing.
        if (emptyHint == null) emptyHint = hint().getText().toString();
        hint().setText(R.string.state_load_failed);
        show(true);
    }

    private void show(boolean noData) {
        View none = getNoDataView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Shows exactly one side. With noData true only the no-data view is visible; with
            // noData false all other children are visible and the no-data view is gone.
            child.setVisibility((child == none) == noData ? VISIBLE : GONE);
        }
    }
}
