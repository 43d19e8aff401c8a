/*
 * Queues chat gift messages and shows them one at a time in a SlideInOutView. start loads the gift
 * list from Preferences JSON once and launches SlideQueueRunnable. SlideQueueRunnable takes each
 * ChatGiftEntity, fills its picture URL from that list through a per-id cache, and posts to the
 * view to notify the listener and call showGift. busy is set before each take and cleared by
 * onAnimationFinished, so the next message waits for the current animation. stop interrupts the
 * thread, empties the queue and detaches the view and listener.
 */
package com.valvivio.video.mvp.view.gift

import android.util.SparseArray
import com.google.gson.reflect.TypeToken
import com.valvivio.video.bean.GiftAllBean
import com.valvivio.video.bean.socket.ChatGiftEntity
import com.valvivio.video.prefs.Preferences
import com.valvivio.video.utils.JsonUtils
import com.valvivio.video.utils.LogUtils
import java.util.concurrent.LinkedBlockingQueue

object SlideGiftManager {
    private var slideThread: Thread? = null
    // 正在播放滑入滑出动画
    @Volatile
    private var busy: Boolean = false
    private var slideView: SlideInOutView? = null

    //为 false 时已经停止，不处理任何数据
    @Volatile
    private var active: Boolean = true
    /**
     * Bounded at 300 entries; enqueue's offer drops a message once the queue is full.
     */
    private var pendingQueue = LinkedBlockingQueue<ChatGiftEntity>(300)
    @Volatile
    private var picUrlCache: SparseArray<String> = SparseArray(50)

    private var listener: OnStartAnimationListener? = null

    @Volatile
    private var gifts: ArrayList<GiftAllBean.GiftsBean>? = null


    fun getSlideView(): SlideInOutView? {
        return slideView
    }

    fun setSlideView(slideView: SlideInOutView?) {
        this.slideView = slideView
    }

    fun setListener(listener: OnStartAnimationListener?) {
        this.listener = listener
    }

    fun getListener(): OnStartAnimationListener? {
        return listener
    }

    fun start() {
        if (gifts == null) {
            val json = Preferences.getInstance().getString(Preferences.GIFT_LIST)
            val listType = object : TypeToken<ArrayList<GiftAllBean.GiftsBean>>() {}.type
            gifts = JsonUtils.fromJson(json, listType)
        }
        slideView?.onAnimationListener = SlideAnimationListener()
        active = true
        busy = false
        slideThread = Thread(SlideQueueRunnable)
        slideThread?.start()
    }

    fun enqueue(chatGiftEntity: ChatGiftEntity) {
        // offer does not block and returns false, losing the message, when 300 are already
        // waiting.
        pendingQueue.offer(chatGiftEntity)
    }

    @JvmStatic
    fun clear() {
        slideView?.reset()
        pendingQueue.clear()
    }

    @JvmStatic
    fun stop() {
        // The view is released before its listener and reference are cleared.
        slideView?.release()
        if (slideThread != null) {
            slideThread?.interrupt()
            slideThread = null
        }
        pendingQueue.clear()
        active = false
        slideView?.onAnimationListener = null
        slideView = null
        listener = null
    }

    interface OnStartAnimationListener {
        fun onStartAnimation(bean: ChatGiftEntity)
    }

    class SlideAnimationListener : SlideInOutView.OnAnimationListener {
        override fun onAnimationStarted() {}

        override fun onAnimationFinished() {
            busy = false
        }

    }

    object SlideQueueRunnable : Runnable {
        override fun run() {
            try {
                while (active) {
                    if (busy) {
                        continue
                    }
                    busy = true
                    val bean = pendingQueue.take()
                    // On a cache miss the whole list is scanned; an id absent from gifts, or a
                    // null list, caches nothing and leaves goodsPicUrl unchanged, so the scan
                    // repeats for that id next time.
                    if (picUrlCache.get(bean.gdid) == null) {
                        val list = gifts
                        if (list != null) {
                            for (giftsBean in list) {
                                if (giftsBean.id == bean.gdid) {
                                    picUrlCache.put(giftsBean.id, giftsBean.pic)
                                    bean.goodsPicUrl = giftsBean.pic
                                }
                            }

                        }
                    } else {
                        bean.goodsPicUrl = picUrlCache.get(bean.gdid)
                    }
                    try {
                        // The view and listener are read through the getters when the posted block
                        // runs, so a stop in between makes both calls no-ops.
                        getSlideView()?.post(object : Runnable {
                            override fun run() {
                                getListener()?.onStartAnimation(bean)
                                getSlideView()?.showGift(bean)
                            }
                        })
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        // Clearing busy after a failed post lets the loop go on to the next
                        // message.
                        busy = false
                        LogUtils.log("ssss", "SlideInOutManager 礼物报错")
                    }
                }
            } catch (e: InterruptedException) {
                LogUtils.log("ssss", "slideInOutThread中断")
            }
        }
    }
}
