/*
 * Inflates the screen-capture guide layout and returns the offsets computed by GuideHelper,
 * offsetY from b() and offsetX from d(), with fixed values for the other overrides.
 */
package com.brivatix.guide.view

import android.view.LayoutInflater
import android.view.View
import com.brivatix.guide.R
import com.kongqw.guide.b

class ScreenCaptureGuide(
    private val offsetX: Int, // 水平方向偏移量
    private val offsetY: Int // 垂直方向偏移量
) : b {
    override fun a(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.view_live_room_screen_capture_guide, null)
    }

    /**
     * 垂直方向偏移量
     */
    override fun b(): Int {
        return offsetY
    }

    /**
     * 水平方向偏移量
     */
    override fun d(): Int {
        return offsetX
    }

    override fun a(): Int {
        return 1
    }

    override fun c(): Int {
        return 16
    }
}
