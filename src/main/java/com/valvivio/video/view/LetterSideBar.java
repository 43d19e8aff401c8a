/*
 * Draws the index characters in equal horizontal cells from top to bottom and maps a touch's y
 * position back to the character in that cell. The touch is reported to the listener on every
 * touch event, so dragging along the bar reports each letter passed.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A column of the letters A to Z and "#"; touching it reports the letter under the finger. */
public class LetterSideBar extends View {
    public static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");

    public interface OnLetterTouchListener {
        void onLetterTouch(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterTouchListener listener;

    public LetterSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterTouchListener(OnLetterTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell is the view height divided by the number of entries. The text baseline sits at
        // 0.8 of the way down each cell, so the glyphs fall roughly inside it.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a cell by proportion; for example, y at 50% of the height with 20 entries
        // gives index 10. Touches dragged above or below the view give an index out of range and
        // are ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (listener != null && index >= 0 && index < LETTERS.length) {
            listener.onLetterTouch(LETTERS[index]);
        }
        return true;
    }
}
