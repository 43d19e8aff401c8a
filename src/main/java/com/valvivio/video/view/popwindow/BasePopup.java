/*
 * Chained setters collect a layout resource and a size and return the subclass through self().
 * apply then inflates the layout, sets up the one PopupWindow this object owns and calls
 * onViewCreated so the subclass can wire up the content. apply must run before showAtAnchorView,
 * which reads contentView.
 */
package com.valvivio.video.view.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow built step by step: content layout, size, then {@link #apply()} and show it next
 * to an anchor. {@code T} is the concrete type the setters return.
 */
public abstract class BasePopup<T extends BasePopup<T>> {

    /** Vertical placements for {@link #showAtAnchorView}. */
    public static final int ABOVE = 1;
    public static final int BELOW = 2;

    protected final Context context;
    private final PopupWindow popupWindow = new PopupWindow();
    private int layoutRes;
    /**
     * The default size wraps the content; a non-positive height also makes showAtAnchorView
     * measure the content.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected View contentView;

    protected BasePopup(Context context) {
        this.context = context;
    }

    protected abstract T self();

    /** Called once the content view exists. */
    protected abstract void onViewCreated(View view);

    public T setContentView(int layoutRes) {
        this.layoutRes = layoutRes;
        return self();
    }

    public T setWidth(int width) {
        this.width = width;
        return self();
    }

    public T setHeight(int height) {
        this.height = height;
        return self();
    }

    public T apply() {
        // Inflated without a parent, so layout params on the root element are not applied; calling
        // apply again replaces the content view.
        contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        // Focusable and outside-touchable, so a touch outside or the back key can close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        onViewCreated(contentView);
        return self();
    }

    /** Shows the popup {@link #ABOVE} or {@link #BELOW} the anchor, moved by x and y. */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (vertGravity == ABOVE) {
            // A wrap or match height is not a pixel size, so the content is measured unbounded to
            // get its natural height.
            if (height <= 0) {
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                contentView.measure(spec, spec);
            }
            int h = height > 0 ? height : contentView.getMeasuredHeight();
            // showAsDropDown puts the popup's top at the anchor's bottom, so shifting it up by
            // both heights places it above: a 50-pixel anchor, a 200-pixel popup and a y of 10
            // give an offset of -260.
            popupWindow.showAsDropDown(anchor, x, -anchor.getHeight() - h - y);
        } else {
            popupWindow.showAsDropDown(anchor, x, y);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
