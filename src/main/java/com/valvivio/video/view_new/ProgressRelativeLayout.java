/*
 * Lays out its children as a RelativeLayout, then draws an arc over them in dispatchDraw.
 * setProgress clamps its value to 0..100 and invalidates the view so the arc is redrawn.
 */
package com.valvivio.video.view_new;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout (the anchor's logo and name) with a progress ring drawn along its edge: the
 * anchor's experience towards the next level, 0..100.
 */
public class ProgressRelativeLayout extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ProgressRelativeLayout(Context context) {
        this(context, null);
    }

    public ProgressRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
        paint.setColor(Color.parseColor("#FFE15A"));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (progress > 0) {
            // The stroke is centred on its path, so an inset of half its width keeps the ring
            // inside the view: at density 2 the stroke is 4 px and the inset is 2 px.
            float half = paint.getStrokeWidth() / 2;
            bounds.set(half, half, getWidth() - half, getHeight() - half);
            // The arc starts at 12 o'clock (-90 degrees) and runs clockwise, so progress 25 sweeps
            // 90 degrees.
            canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
        }
    }
}
