/*
 * A KSY texture view whose measured height follows its measured width times mRatio; setmRatio
 * relayouts the view.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ksyun.media.player.KSYTextureView;

/** The KSY player view with its height its width times the ratio (0: as measured). */
public class RatioKSYTextureView extends KSYTextureView {
    private float mRatio;

    public RatioKSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lets the player view measure first and then replaces only the height. For a 16:9 frame,
        // ratio 0.5625 on a width of 1080 gives 607, since the int cast truncates.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRatio > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * mRatio));
        }
    }
}
