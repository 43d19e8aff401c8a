/*
 * Shows the adapter's text for one index as its own text. setCurrentItem is the only place the
 * index changes and the text is refreshed. turn wraps one step in started and finished calls to
 * every listener, so onScrollingFinished already sees the new index.
 */
package com.valvivio.video.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.valvivio.video.view.wheelview.adapters.WheelNumericAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of one item of its adapter, showing the current one. A tap turns the wheel one item
 * on (back to the first after the last when cyclic, else it stops at the last) and tells the
 * listeners as a finished turn.
 */
public class WheelView extends AppCompatTextView {
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private WheelNumericAdapter adapter;
    private int current;
    private boolean cyclic;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> turn());
    }

    private void turn() {
        if (adapter == null) return;
        // The loop runs over a copy, so a listener may add another listener during the callback.
        for (OnWheelChangedListener l : new ArrayList<>(listeners)) l.onScrollingStarted(this);
        int next = current + 1;
        // With 12 items at index 11, the next step gives 0 when cyclic and stays at 11 otherwise;
        // listeners are told in both cases.
        setCurrentItem(next >= adapter.getItemsCount() ? (cyclic ? 0 : current) : next);
        for (OnWheelChangedListener l : new ArrayList<>(listeners)) l.onScrollingFinished(this);
    }

    public void setViewAdapter(WheelNumericAdapter adapter) {
        this.adapter = adapter;
        // Clamps the kept index to the new adapter's last item, so index 30 becomes 27 with 28
        // items; an empty adapter gives -1, which setCurrentItem raises to 0.
        setCurrentItem(Math.min(current, adapter.getItemsCount() - 1));
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        // Negative indexes become 0; the upper end is left to the callers.
        current = Math.max(0, index);
        if (adapter != null) setText(adapter.getItemText(current));
    }

    /** Keeps the current item at most at index (the last one of a shorter month). */
    public void selectItem(int index) {
        if (current > index) setCurrentItem(index);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setWheelForeground(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
