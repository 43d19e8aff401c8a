/*
 * Multiplies dp by the display density and adds 0.5 before truncating, so 10 dp at density 2.75
 * gives 27.5 + 0.5 = 28 pixels.
 */
package com.valvivio.video.view.indicator

import android.content.Context
import android.content.res.Resources

/** Converts density-independent pixels to pixels, with the system density when there is no context. */
object DisplayUtils {
    fun dpToPx(context: Context?, dp: Double): Int =
        (dp * (context?.resources ?: Resources.getSystem()).displayMetrics.density + 0.5).toInt()
}
