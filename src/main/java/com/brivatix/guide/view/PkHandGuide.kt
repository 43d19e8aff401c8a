/*
 * Inflates the pk guide layout and can slide its hand image back and forth; the other overrides
 * return fixed integers.
 */
package com.brivatix.guide.view

import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.brivatix.guide.R
import com.kongqw.guide.b

class PkHandGuide : b {

    private var handView: View? = null

    /**
     * Shifts the hand left by 20% of its own width over one second, then reverses, repeating until
     * stopAnimation clears it.
     */
    private val handAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, -0.2f,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f).apply {
        duration = 1000
        repeatCount = Animation.INFINITE
        repeatMode = Animation.REVERSE
    }

    override fun a(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.view_live_room_pk_component_1, null).also {
            // handView stays null until a(inflater) runs, so startAnimation and stopAnimation do
            // nothing before that.
            handView = it.findViewById(R.id.iv_hand)
        }
    }

    fun startAnimation() {
        handView?.startAnimation(handAnimation)
    }

    fun stopAnimation() {
        handView?.clearAnimation()
    }

    override fun a(): Int {
        return 2
    }

    override fun b(): Int {
        return 33
    }

    override fun c(): Int {
        return 48
    }

    // 相对锚点view的偏移量
    override fun d(): Int {
        return 0
    }
}
