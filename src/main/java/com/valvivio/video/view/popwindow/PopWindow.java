/*
 * Closes the BasePopup generic loop with itself as T, so create, the setters and apply all chain
 * to a PopWindow. apply hands the inflated view and this popup to the OnCreateListener set at that
 * moment. A listener set after apply is not called for the current content, and with no listener
 * apply just skips the call.
 */
package com.valvivio.video.view.popwindow;

import android.content.Context;
import android.view.View;

/**
 * The app's popup: a {@link BasePopup} that hands its content view to an {@link OnCreateListener}.
 */
public class PopWindow extends BasePopup<PopWindow> {

    public interface OnCreateListener {
        void onViewCreated(View view, PopWindow popWindow);
    }

    private OnCreateListener onCreateListener;

    private PopWindow(Context context) {
        super(context);
    }

    public static PopWindow create(Context context) {
        return new PopWindow(context);
    }

    public PopWindow setOnViewListener(OnCreateListener listener) {
        onCreateListener = listener;
        return this;
    }

    @Override
    protected PopWindow self() {
        return this;
    }

    @Override
    protected void onViewCreated(View view) {
        if (onCreateListener != null) {
            onCreateListener.onViewCreated(view, this);
        }
    }
}
