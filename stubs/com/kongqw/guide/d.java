// Stand-in for the kongqw guide library's guide (com.kongqw.guide): a dimmed mask over the activity
// with a hole around the target view and the components placed beside it; a tap dismisses it. The
// caller (GuideHelper) uses the obfuscated names d and a(Activity) (show); the real names can't be
// known, so the stand-in keeps the callers' names.
package com.kongqw.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class d {
    private final GuideBuilder config;
    private Mask mask;

    d(GuideBuilder config) {
        this.config = config;
    }

    /** Shows the guide over the activity's window. */
    public void a(Activity activity) {
        if (mask != null || config.target == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mask = new Mask(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (b component : config.components) {
            View view = component.a(inflater);
            view.setTag(component);
            mask.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mask.setOnClickListener(v -> dismiss());
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.listener != null) {
            config.listener.a();
        }
    }

    private void dismiss() {
        if (mask == null) {
            return;
        }
        ((ViewGroup) mask.getParent()).removeView(mask);
        mask = null;
        if (config.listener != null) {
            config.listener.b();
        }
    }

    @SuppressLint("ViewConstructor")
    private class Mask extends FrameLayout {
        private final RectF hole = new RectF();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Mask(Context context) {
            super(context);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setClickable(true);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int[] target = new int[2];
            int[] own = new int[2];
            config.target.getLocationOnScreen(target);
            getLocationOnScreen(own);
            hole.set(target[0] - own[0], target[1] - own[1], target[0] - own[0] + config.target.getWidth(),
                    target[1] - own[1] + config.target.getHeight());
            hole.inset(-config.padding, -config.padding);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                b component = (b) child.getTag();
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int x = place(component.c(), hole.left, hole.right, w);
                int y = place(component.c(), hole.top, hole.bottom, h);
                switch (component.a()) {
                    case b.ANCHOR_LEFT:
                        x = (int) hole.left - w;
                        break;
                    case b.ANCHOR_RIGHT:
                        x = (int) hole.right;
                        break;
                    case b.ANCHOR_TOP:
                        y = (int) hole.top - h;
                        break;
                    case b.ANCHOR_BOTTOM:
                        y = (int) hole.bottom;
                        break;
                    default:
                        x = (int) (hole.centerX() - w / 2f);
                        y = (int) (hole.centerY() - h / 2f);
                        break;
                }
                x += component.d();
                y += component.b();
                child.layout(x, y, x + w, y + h);
            }
        }

        /** Start, end or centre of a span [from, to] for a size along it. */
        private int place(int fit, float from, float to, int size) {
            if (fit == b.FIT_END) {
                return (int) to - size;
            }
            return fit == b.FIT_CENTER ? (int) ((from + to - size) / 2) : (int) from;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(Color.argb(config.alpha, 0, 0, 0));
            if (config.shape == 1) {
                canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, clear);
            } else {
                canvas.drawRect(hole, clear);
            }
            canvas.restoreToCount(layer);
            super.dispatchDraw(canvas);
        }
    }
}
