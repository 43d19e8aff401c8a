/*
 * Shows one gift notification as a chain of animators: the view slides in, pulses the count,
 * optionally rolls the number, holds, then slides out. showGift fills the avatar, name and gift
 * text, derives repeat counts from the gift count and starts the slide-in. From there each stage's
 * onAnimationEnd starts the next. The animators are built lazily on first use and reused; the
 * scale and scroll repeat counts are set again each time they are fetched. The owner hears
 * onAnimationStarted when sliding in begins, and onAnimationFinished when the slide-out ends or
 * any stage is cancelled.
 */
package com.valvivio.video.mvp.view.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.ccvideo.R
import com.valvivio.video.bean.socket.ChatGiftEntity
import com.valvivio.video.mvp.util.image.ImageLoader
import com.valvivio.video.view.CircleImageView

class SlideInOutView : RelativeLayout {

    /**
     * Index of the current scale pulse, passed to setStartList on the number view. It is 1 when
     * scaling starts and grows by one on each repeat.
     */
    @Volatile
    private var listIndex: Int = 0
    /**
     * Derived from the gift count in showGift. It is used as-is for the scale animator's repeats
     * and halved for the scroll animator's repeats.
     */
    @Volatile
    private var repeatCount: Int = 0
    @Volatile
    private var giftCount: Int = 0

    /**
     * Height of the number view, read in showGift. The scroll animator's 0 to -itemHeight range is
     * fixed when that animator is first built, so later values do not change it.
     */
    private var itemHeight: Int = 0

    private var slideInAnimator: ValueAnimator? = null
    private var scaleAnimator: ValueAnimator? = null
    private var holdAnimator: ValueAnimator? = null
    private var slideOutAnimator: ValueAnimator? = null

    private var scrollAnimator: ValueAnimator? = null

    /**
     * Receives the start and finish callbacks; release clears it.
     */
    var onAnimationListener: OnAnimationListener? = null

    /**
     * Each constructor inflates view_slide_in_out into this layout and sets both counts to 1.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_slide_in_out, this)
        repeatCount = 1
        giftCount = 1
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_slide_in_out, this)
        repeatCount = 1
        giftCount = 1
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_slide_in_out, this)
        repeatCount = 1
        giftCount = 1
    }

    fun showGift(chatGiftEntity: ChatGiftEntity) {
        setViewData(chatGiftEntity)
        giftCount = chatGiftEntity.gcnt
        val numberRollingView: NumberRollingView = findViewById(R.id.number_rolling_view)
        // A view's height is 0 until it has been laid out, so a call made before the first layout
        // stores 0 here.
        itemHeight = numberRollingView.height

        // Examples: gcnt 1 gives 0 repeats (a single pulse), gcnt 5 gives 4, gcnt 15 gives 7, and
        // gcnt 99 gives 20 because it fails the < 99 test. gcnt 520 gives 25, and 1314 or more
        // gives 28.
        repeatCount = if (giftCount <= 10) {
            giftCount - 1
        } else if (giftCount < 20) {
            7
        } else if (giftCount < 99) {
            15
        } else if (giftCount < 520) {
            20
        } else if (giftCount < 1314) {
            25
        } else {
            28
        }

        // Only the slide-in is started here; each later stage is started from the end handler of
        // the stage before it.
        getSlideInAnimator()?.start()
    }

    /**
     * Prepares the view for reuse: it hides the container, restores the counters and stops any
     * stage in progress.
     */
    fun reset() {
        val viewContainer: LinearLayout = findViewById(R.id.container)
        viewContainer.visibility = View.INVISIBLE
        repeatCount = 1
        giftCount = 1
        listIndex = 0

        // Cancelling a running animator also delivers onAnimationEnd, and the end handlers here
        // start the next stage, so the stages are cancelled in the order they run: the stage a
        // cancelled one starts is cancelled next. Each cancel handler also reports onAnimationFinished.
        slideInAnimator?.cancel()
        scaleAnimator?.cancel()
        scrollAnimator?.cancel()
        holdAnimator?.cancel()
        slideOutAnimator?.cancel()
    }

    /** 自定义View参数设置 */
    private fun setViewData(entity: ChatGiftEntity) {
        // When isLs is true, a fixed avatar and the mystery_man string replace the sender's avatar
        // (ulg) and name (nk).
        if (entity.isLs()) { // 是神秘人
            val avatarIV: CircleImageView = findViewById(R.id.avatar_iv)
            avatarIV.setImageResource(R.drawable.ic_mystery_man)
            val nameTV: TextView = findViewById(R.id.name_tv)
            nameTV.text = context.getResources().getString(R.string.mystery_man)
        } else {
            val avatarIV: CircleImageView = findViewById(R.id.avatar_iv)
            ImageLoader.load(avatarIV, entity.ulg)
            val nameTV: TextView = findViewById(R.id.name_tv)
            nameTV.text = entity.nk
        }
        // The gift image is loaded only when goodsPicUrl is non-null; otherwise the ImageView
        // keeps whatever it showed before.
        entity.goodsPicUrl?.let {
            val giftIV: ImageView = findViewById(R.id.gift_iv)
            ImageLoader.load(giftIV, entity.goodsPicUrl)
        }
        val giftTV: TextView = findViewById(R.id.tv_gift)
        // The caption is the receive_gift_tip string followed directly by the gift name gnm.
        giftTV.text = context.getString(R.string.receive_gift_tip) + entity?.gnm
    }

    /** 动画 - 移入 */
    private fun getSlideInAnimator(): ValueAnimator? {
        if (slideInAnimator == null) {
            val viewContainer: LinearLayout = findViewById(R.id.container)
            // This runs only when the animator is first built. It parks the container at +1080
            // until the first update moves it to -1080, from where it slides to 0.
            viewContainer.translationX = 1080f
            slideInAnimator = ValueAnimator()
            slideInAnimator?.setIntValues(-1080, 0)
            slideInAnimator?.interpolator = FastOutSlowInInterpolator()
            slideInAnimator?.duration = 500
            slideInAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The container must be made visible again here because reset hides it.
                    if (findViewById<LinearLayout>(R.id.container).visibility != View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.container).visibility = View.VISIBLE
                    }
                    onAnimationListener?.onAnimationStarted()
                    // The number view starts each gift from list 1, matching listIndex = 1 when
                    // the scale stage begins.
                    findViewById<NumberRollingView>(R.id.number_rolling_view).setStartList(1)
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Moves on to the count pulses once the container is in place.
                    getScaleAnimator()?.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    onAnimationListener?.onAnimationFinished()
                }
            })
            slideInAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                private var lastX = 1080

                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val x = animation.animatedValue as Int
                    findViewById<LinearLayout>(R.id.container).translationX = x.toFloat()
                    lastX = x
                }
            })
        }
        return slideInAnimator
    }

    /** 动画 - 数字滚动 */
    private fun getScrollAnimator(): ValueAnimator? {
        // This runs on every fetch, not only at creation, so each gift passes its own final count
        // to the number view before the roll.
        findViewById<NumberRollingView>(R.id.number_rolling_view).setLastList(giftCount)
        if (scrollAnimator == null) {
            // Each run moves the number view's content up by one item height.
            scrollAnimator = ValueAnimator.ofInt(0, -itemHeight)
            scrollAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val currentMoveHeightValue = animation.animatedValue as Int
                    findViewById<NumberRollingView>(R.id.number_rolling_view).mCurrentMoveHeight = currentMoveHeightValue
                    findViewById<NumberRollingView>(R.id.number_rolling_view).invalidate()
                }
            })
            scrollAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Marks the roll as done and redraws before handing over to the hold stage.
                    findViewById<NumberRollingView>(R.id.number_rolling_view).last = true
                    findViewById<NumberRollingView>(R.id.number_rolling_view).invalidate()
                    getHoldAnimator()?.start()
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    findViewById<NumberRollingView>(R.id.number_rolling_view).last = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    onAnimationListener?.onAnimationFinished()
                }
            })
            // Each roll run lasts 100 ms.
            scrollAnimator?.duration = 100
        }
        // Example: gcnt 15 gives repeatCount 7, so 7 / 2 = 3 repeats, which is 4 runs and 400 ms
        // in total. gcnt 1314 gives 28 / 2 = 14 repeats.
        scrollAnimator?.repeatCount = repeatCount / 2
        return scrollAnimator
    }

    /** 动画 - 数字放大缩小 */
    private fun getScaleAnimator(): ValueAnimator? {
        if (scaleAnimator == null) {
            val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.0f)
            val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.0f)
            // Pulses the number view from half size up to full size, with an overshoot.
            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById<NumberRollingView>(R.id.number_rolling_view), scaleXHolder, scaleYHolder)
            scaleAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    findViewById<NumberRollingView>(R.id.number_rolling_view).start = true
                    // Starts the pulse index at 1 for the first run; repeats count up from here.
                    listIndex = 1
                }

                override fun onAnimationEnd(animation: Animator) {
                    findViewById<NumberRollingView>(R.id.number_rolling_view).start = false
                    // Counts of 10 or less are shown entirely by the pulses, so they skip the
                    // roll. Larger counts roll on to the final value set by setLastList.
                    if (giftCount <= 10) {
                        getHoldAnimator()?.start()
                    } else {
                        getScrollAnimator()?.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    onAnimationListener?.onAnimationFinished()
                }

                // Example: gcnt 5 gives 4 repeats, so listIndex goes 2, 3, 4, 5 and the last pulse
                // shows list 5. With gcnt 15 it stops at 8, and the roll follows.
                override fun onAnimationRepeat(animation: Animator) {
                    listIndex++
                    findViewById<NumberRollingView>(R.id.number_rolling_view).setStartList(listIndex)
                }
            })
            scaleAnimator?.duration = 200
            scaleAnimator?.interpolator = OvershootInterpolator()
        }
        // Reassigned on every fetch because each gift has its own repeat count.
        scaleAnimator?.repeatCount = repeatCount
        return scaleAnimator
    }

    /** 动画 - 数字停留一段时间 */
    private fun getHoldAnimator(): ValueAnimator? {
        if (holdAnimator == null) {
            // Scaling from 1.0 to 1.0 changes nothing visible. It only works as a 500 ms pause
            // before the slide-out.
            val holdScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.0f)
            holdAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById<NumberRollingView>(R.id.number_rolling_view), holdScaleXHolder)
            holdAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Starts leaving once the pause ends.
                    getSlideOutAnimator()?.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                    onAnimationListener?.onAnimationFinished()
                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            holdAnimator?.duration = 500
        }
        return holdAnimator
    }

    /** 动画 - 移出 */
    private fun getSlideOutAnimator(): ValueAnimator? {
        if (slideOutAnimator == null) {
            val viewContainer: LinearLayout = findViewById(R.id.container)
            // This runs only when the animator is first built, just before its first start.
            // Updates then carry the container from 0 to -1080, off toward the left.
            viewContainer.translationX = 1080f
            slideOutAnimator = ValueAnimator()
            slideOutAnimator?.setIntValues(0, -1080)
            slideOutAnimator?.interpolator = FastOutSlowInInterpolator()
            slideOutAnimator?.duration = 500
            slideOutAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Puts the number view back to list 1 with start set, ready for the next gift,
                    // before telling the owner the show is over.
                    findViewById<NumberRollingView>(R.id.number_rolling_view).setLastList(1)
                    findViewById<NumberRollingView>(R.id.number_rolling_view).start = true
                    onAnimationListener?.onAnimationFinished()
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    onAnimationListener?.onAnimationFinished()
                }
            })
            slideOutAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                private var lastX = 1080

                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val x = animation.animatedValue as Int
                    findViewById<LinearLayout>(R.id.container).translationX = x.toFloat()
                    lastX = x
                }
            })
        }
        return slideOutAnimator
    }

    /**
     * Only the listener is dropped. Animators still running keep calling their handlers, which
     * then report to no one.
     */
    fun release() {
        onAnimationListener = null
    }

    /**
     * onAnimationFinished is reported both when the slide-out completes normally and from every
     * stage's cancel handler.
     */
    interface OnAnimationListener {

        fun onAnimationStarted()

        fun onAnimationFinished()
    }
}
