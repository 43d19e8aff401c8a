/*
 * A SurfaceView that, given a nonzero aspect ratio, enlarges one measured side so the surface
 * covers the offered space at that ratio, in center-crop fashion. With a ratio of 0 it uses the
 * spec sizes as they are.
 */
package com.valvivio.video.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceView
import android.view.View
import kotlin.math.roundToInt

class AutoFitSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr) {

    /** Width over height of the preview to fit; 0 lets the view follow its specs. */
    var aspectRatio: Float = 0f
        set(value) {
            field = value
            // Triggers a new measure pass so the new ratio takes effect.
            requestLayout()
        }

    companion object {
        private val TAG = AutoFitSurfaceView::class.java.simpleName
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var w = View.MeasureSpec.getSize(widthMeasureSpec)
        var h = View.MeasureSpec.getSize(heightMeasureSpec)

        if (aspectRatio == 0f) {
            setMeasuredDimension(w, h)
        } else {
            // Performs center-crop comparing surface's dimensions to surface's aspect ratio
            val ratio = (if (w > h) aspectRatio else 1 / aspectRatio)
            // The ratio is inverted when the view is taller than wide. Example: w=1080, h=1920,
            // aspectRatio=4/3 gives ratio 0.75; 1080 < 1440, so w becomes 1440 and h stays 1920,
            // overflowing the width.
            if (w < h * ratio) w = (h * ratio).roundToInt() else h = (w / ratio).roundToInt()

            Log.d(TAG, "Measured dimensions set: $w x $h")
            setMeasuredDimension(w, h)
        }
    }

}
