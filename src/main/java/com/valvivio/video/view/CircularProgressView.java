/*
 * Draws a white ring as an arc that starts at twelve o'clock and grows clockwise with the
 * progress. setProgress stores the value and redraws, and onDraw turns the value into an angle.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled clockwise to the progress, 0..100 (the countdown gift's time). */
public class CircularProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 draws a full ring and -5 draws nothing, and then redraws.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the arc by half the stroke width so the stroke stays inside the view and is not
        // clipped at the edges.
        float half = paint.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        // The arc starts at -90 degrees, which is the top, and sweeps 360 * progress / 100
        // degrees; progress 25 gives 90 degrees, a quarter ring ending at three o'clock.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
