/*
 * Queues gift frame animations and plays them one at a time on a background thread. enqueue puts a
 * ShowGiftBean into a priority queue, and FramePlayRunnable loops while active. When not busy, it
 * sets busy and takes the next bean, then calls playGift. playGift collects the frame file paths
 * in the gift's directory, reads parameters.json and hands the sorted paths to FrameSurfaceView.
 * busy is cleared by the view's completion or next-gift callback, or when playGift finds nothing
 * to play or throws. setFrameView must come before start so the listener gets attached; stop
 * interrupts the thread and releases the view.
 */
package com.valvivio.video.mvp.view.gift

import android.text.TextUtils
import com.google.gson.Gson
import com.valvivio.video.mvp.bean.GiftFrameAnimationBean
import com.valvivio.video.mvp.bean.ShowGiftBean
import com.valvivio.video.prefs.Preferences
import com.valvivio.video.utils.LogUtils
import com.valvivio.video.utils.MediaPlayerManager
import com.valvivio.video.utils.PathConfig
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.PriorityBlockingQueue

object FrameGiftManager {

    // 正在播放礼物动画
    @Volatile
    private var busy: Boolean = false

    //为 false 时已经停止，不处理任何数据
    @Volatile
    private var active: Boolean = true

    /**
     * When true, enqueue drops incoming beans; turning it on through setPaused also empties the
     * queue and resets the view.
     */
    private var paused: Boolean = false

    private var frameView: FrameSurfaceView? = null
    private val gson: Gson = Gson()

    /**
     * Gift id of the most recent playGift call, read by onFirstFrame to find that gift's music
     * path in Preferences.
     */
    private var frameId: Int = 0

    /**
     * A bean whose priority equals this value loads frames from the default directory rather than
     * the downloaded one.
     */
    private var defaultResourceType = 10
    private var playThread: Thread? = null
    /**
     * 300 is only the initial capacity of the unbounded queue; PriorityComparator makes take()
     * return the highest priority first, with no defined order among equal priorities.
     */
    private var giftQueue = PriorityBlockingQueue<ShowGiftBean>(300, PriorityComparator)

    /**
     * Sorted absolute frame paths of the gift being played, handed to the view and indexed by
     * getCurrentFramePath.
     */
    private val frameFiles: ArrayList<String> = ArrayList()

    fun setFrameView(frameView: FrameSurfaceView?) {
        this.frameView = frameView
    }

    fun isActive(): Boolean {
        return active
    }

    fun setBusy(busy: Boolean) {
        this.busy = busy
    }

    fun isBusy(): Boolean {
        return busy
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
        if (paused) {
            clear()
        }
    }

    fun isPaused(): Boolean {
        return paused
    }

    @JvmStatic
    fun getDefaultResourceType(): Int {
        return defaultResourceType
    }

    /**
     * Resets all three flags and starts a new play thread; the listener is attached only if a view
     * is already set.
     */
    fun start() {
        frameView?.onCompletionsListener = FrameCompletionListener()
        paused = false
        active = true
        busy = false
        playThread = Thread(FramePlayRunnable)
        playThread?.start()
    }

    @JvmStatic
    fun enqueue(showGiftBean: ShowGiftBean) {
        // Beans arriving while paused are discarded, not held for later.
        if (!paused) {
            giftQueue.add(showGiftBean)
        }
    }

    @JvmStatic
    fun clear() {
        giftQueue.clear()
        frameView?.reset()
    }

    @JvmStatic
    fun stop() {
        // Interrupting unblocks a waiting take() with InterruptedException, which ends the run
        // loop; clearing active ends it at the next check otherwise.
        playThread?.interrupt()
        playThread = null
        active = false
        giftQueue.clear()
        frameView?.release()
        MediaPlayerManager.getInstance().stop()
    }

    fun setFrameVisibility(visibility: Int) {
        frameView?.visibility = visibility
    }

    fun getCurrentFramePath(): String? {
        val view = frameView
        if (view != null) {
            val currentFrameIndex = view.currentFrameIndex
            // Index 0 and out-of-range indexes both give null, e.g. with 5 files, index 0 gives
            // null, 4 gives the fifth path and 5 gives null.
            if (currentFrameIndex > 0 && currentFrameIndex < frameFiles.size) {
                return frameFiles[currentFrameIndex]
            }
        }
        return null
    }

    /**
     * playTimes receives the bean's priority. Every path that does not reach startFrames sets busy
     * false so the loop can take the next bean; after startFrames, busy stays true until a
     * listener callback clears it.
     */
    fun playGift(giftId: Int, number: Int, playTimes: Int) {
        frameId = giftId
        val directory: File
        // 优先级等于默认资源类型时，从默认目录读取帧文件
        if (playTimes == defaultResourceType) {
            directory = File(PathConfig.defaultGiftFrameDir + File.separator + giftId)
        } else {
            directory = File(PathConfig.giftFrameDir + File.separator + giftId)
        }
        frameFiles.clear()
        if (directory.exists()) {
            val parameters = parseParameters(directory)
            if (parameters != null) {
                val layers = parameters.layers
                if (layers != null && !layers.isEmpty()) {
                    // Any file whose name contains the first layer's key counts as a frame, so
                    // other files in the directory are skipped.
                    val prefix = layers[0].key
                    for (file in directory.listFiles()) {
                        val fileName = file.name
                        if (fileName.contains(prefix)) {
                            frameFiles.add(file.absolutePath)
                        }
                    }
                    if (frameFiles.isNotEmpty()) {
                        LogUtils.log("ssss", "    list.size " + frameFiles.size)
                        // The sort is lexicographic, so frame numbers need equal width: "k_10.png"
                        // sorts before "k_2.png".
                        frameFiles.sort()
                        frameView?.startFrames(
                            frameFiles, parameters.canvas.size.aspectRatio, parameters.canvas.size.relativeWidth,
                            parameters.canvas.size.relativeHeight, parameters.frameRate, number, giftId
                        )
                    } else {
                        busy = false
                    }
                } else {
                    busy = false
                }
            } else {
                busy = false
            }
        } else {
            busy = false
        }
    }

    /**
     * Returns null when parameters.json is absent or any read or JSON error occurs, which playGift
     * treats as nothing to play.
     */
    private fun parseParameters(giftFrameDir: File): GiftFrameAnimationBean? {
        try {
            val file = File(giftFrameDir, "parameters.json")
            if (file.exists()) {
                val path = file.absolutePath
                var json = readFileText(path)
                return gson.fromJson<GiftFrameAnimationBean>(json, GiftFrameAnimationBean::class.java)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    @Throws(IOException::class)
    private fun readFileText(path: String): String {
        val bufferedReader = BufferedReader(InputStreamReader(FileInputStream(path)))
        val builder = StringBuilder()
        try {
            while (true) {
                val line = bufferedReader.readLine() ?: break
                builder.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val fileText = builder.toString()
        bufferedReader.close()
        return fileText
    }

    class FrameCompletionListener : FrameSurfaceView.CompletionListener {
        override fun onFirstFrame(index: Int) {
            // frameId stays 0 until a gift has been played, so no music lookup happens before
            // that.
            if (frameId != 0) {
                val musicPath = Preferences.getInstance().getString(frameId.toString())
                if (!TextUtils.isEmpty(musicPath)) {
                    MediaPlayerManager.getInstance().play(musicPath)
                }
            }
        }

        override fun onShowTimesChanged(number: Int) {
            MediaPlayerManager.getInstance().pause()
        }

        override fun onComplete() {
            busy = false
        }

        /**
         * The remaining count is queued again with priority 9, which sorts after priority-10 beans
         * and, not being the default type, reads from the downloaded directory.
         */
        override fun onNextGift(giftId: Int, number: Int) {
            busy = false
            if (number > 0) {
                giftQueue.add(ShowGiftBean(number, giftId, 9))
            }
        }
    }

    /**
     * A higher priority returns -1 and so sorts first, e.g. 10 versus 9 gives -1.
     */
    object PriorityComparator : Comparator<ShowGiftBean> {
        override fun compare(o1: ShowGiftBean, o2: ShowGiftBean): Int {
            return when {
                o1.priority == o2.priority -> {
                    0
                }

                o1.priority > o2.priority -> {
                    -1
                }

                else -> {
                    1
                }
            }
        }
    }

    object FramePlayRunnable : Runnable {
        override fun run() {
            try {
                while (active) {
                    // Keeps re-reading the volatile flag without blocking until a callback clears
                    // it.
                    if (busy) {
                        continue
                    }
                    // busy is set before take(), so it reads true while the thread waits on an
                    // empty queue.
                    busy = true
                    val bean = giftQueue.take()
                    try {
                        playGift(bean.giftId, bean.number, bean.priority)
                    } catch (e: java.lang.Exception) {
                        // Clearing busy here keeps one failing gift from blocking every later one.
                        busy = false
                        e.printStackTrace()
                        LogUtils.log("ssss", "FrameGiftManager 礼物报错")
                    }
                }
            } catch (e: InterruptedException) {
                LogUtils.log("ssss", "中断")
            }
        }
    }
}
