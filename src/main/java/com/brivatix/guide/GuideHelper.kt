/*
 * Shows a one-time guide overlay anchored to a view, then resumes the caller through
 * completeListener. If the stored setting disables the guide, show returns at once. If the view
 * has no width yet, show waits through a LayoutListener and retries after layout. Otherwise it
 * builds the guide on the view's message queue, keeping one pending listener and the latest guide
 * in the object.
 */
package com.brivatix.guide

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import com.brivatix.guide.view.ScreenCaptureGuide
import com.kongqw.guide.GuideBuilder
import com.kongqw.guide.d

object GuideHelper {

    private var guide: d? = null

    private var layoutListener: LayoutListener? = null

    private var dismissed: Boolean = false

    @JvmStatic
    fun show(activity: Activity?, view: View?, completeListener: () -> Unit) {
        // A null activity gives no context, so the continuation runs immediately and nothing is
        // shown.
        val context = activity?.applicationContext ?: run {
            completeListener()
            return
        }
        // 是否显示引导页
        val guideManager = GuideSettings.getInstance(context)
        if (!guideManager.shouldShowGuide()) {
            completeListener()
            return
        }
        dismissed = false
        // 等待view绘制
        if (0 == view?.width ?: 0) {
            val listener = LayoutListener(activity, view, completeListener)
            // Removing the earlier listener first leaves at most one pending retry on this view's
            // observer.
            layoutListener?.let { view?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
            layoutListener = listener
            view?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
            // The retry after layout runs the continuation; only a missing view finishes here.
            if (view == null) completeListener()
            return
        }
        view?.post {
            val location = IntArray(2)
            // 将dp转成px
            val density = activity!!.resources.displayMetrics.density
            // Rounds 2dp to pixels: at density 3.0, 3*2+0.5 = 6.5 truncates to 6.
            val dpi = (density * 2 + 0.5f).toInt()

            // 获取目标view的坐标并计算偏移量
            view.getLocationOnScreen(location)
            // Offsets for ScreenCaptureGuide: with measuredWidth 100, dpi 6, screen height 2000
            // and view top 1800, x = 50+6 = 56 and y = -(200+6)/2 = -103.
            guide = GuideBuilder()
                .a(view)
                .a(150).d(15).c(1)
                .a(object : GuideBuilder.b {
                    // Turns the guide off for later calls before resuming the caller, so on this
                    // path completeListener runs here rather than at the end of show.
                    override fun b() {
                        // 不再显示视频导览
                        GuideSettings.getInstance(context).setShouldShowGuide(false)
                        completeListener()
                    }

                    override fun a() {
                    }
                })
                // 自定义引导页布局
                .a(
                    ScreenCaptureGuide(
                        view.measuredWidth / 2 + dpi,
                        -(activity.resources.displayMetrics.heightPixels - location[1] + dpi) / 2
                    )
                )
                .a()
            guide?.a(activity)
        }
    }

    class LayoutListener(
        private val activity: Activity?,
        private val view: View?,
        private val completeListener: () -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            view?.viewTreeObserver?.apply {
                removeOnGlobalLayoutListener(this@LayoutListener)
            }
            // Unregistering first makes the callback one-shot; unless dismissed is set, show runs
            // again and may wait once more if the width is still zero.
            if (dismissed) return
            show(activity, view, completeListener)
        }
    }
}
