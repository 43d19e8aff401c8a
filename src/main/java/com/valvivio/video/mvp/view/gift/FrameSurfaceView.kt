/*
 * Plays a list of image files as a frame animation on a transparent SurfaceView that sits above
 * other windows, and repeats the whole list a requested number of times. startFrames stores the
 * paths and sizes the source rectangle from the first image. It then works out the frame delay and
 * the destination rectangle, and posts a FrameRunnable to this view's own HandlerThread. Each run
 * decodes one file into the reused bitmap, draws it, moves the index on and posts itself again
 * until the list and the repeat count run out, reporting through CompletionListener. The started
 * flag blocks a second playback until a pass ends, fails or is handed off; after release the
 * handler is null, so startFrames posts nothing.
 */
package com.valvivio.video.mvp.view.gift

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.valvivio.video.utils.LogUtils

class FrameSurfaceView : SurfaceView, SurfaceHolder.Callback {
    private var filePaths: ArrayList<String>? = null
    var onCompletionsListener: CompletionListener? = null
    private var frameBitmap: Bitmap? = null
    private var viewWidth = 0
    private var viewHeight = 0
    private var orientation = 0
    /**
     * Written by callers and read on the handler thread, as are the other volatile fields.
     */
    @Volatile
    var giftId = 0
    @Volatile
    var currentFrameIndex = 0
        private set
    @Volatile
    var alreadyShowTime = 0
    @Volatile
    private var started = false
    @Volatile
    private var comeBigBrother = false
    private val srcRect = Rect()
    private val dstRect = Rect()
    private val decodeOptions = BitmapFactory.Options()
    private val paint = Paint()
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)//清除画布
    private val srcXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
    private var scale = 1.0
    private var fitMode = 1
    private var frameRate = 1
    @Volatile
    var frameRateTime = 10L
    @Volatile
    var shouldShowTime = 1

    fun isComeBigBrother(): Boolean {
        return comeBigBrother
    }

    fun setComeBigBrother(comeBigBrother: Boolean) {
        this.comeBigBrother = comeBigBrother
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    /**
     * Mutable, unscaled decoding lets each decoded bitmap serve as inBitmap for the next one, and
     * keeps pixel sizes equal to the bounds measured for srcRect.
     */
    init {
        holder.addCallback(this)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        setZOrderOnTop(true)
        decodeOptions.inMutable = true
        decodeOptions.inDensity = 0
        decodeOptions.inScaled = false
        setKeepScreenOn(true)
        handlerThread = HandlerThread("FrameSurfaceViewThread")
        handlerThread?.start()
        handler = Handler(handlerThread!!.getLooper())
    }
    fun setStart(start: Boolean) {
        started = start
    }


    override fun surfaceCreated(holder: SurfaceHolder) {
        holder.setFormat(PixelFormat.TRANSLUCENT)
        setZOrderOnTop(true)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    /**
     * The destination rectangle depends on the view size, so it is rebuilt on every layout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewHeight = height
        viewWidth = width
        updateDstRect()
    }

    inner class FrameRunnable : Runnable {
        override fun run() {
            try {
                val canvas = holder.lockCanvas()
                if (canvas != null) {
                    drawFrame(canvas)
                } else {
                    LogUtils.log("ssss", "FrameRunnable canvas==null")
                }
                try {
                    holder.unlockCanvasAndPost(canvas)//提交画布
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
                // With 3 paths and shouldShowTime 2, the index goes 1, 2 and reposts; at 3
                // alreadyShowTime becomes 1, and since 2 > 1 the index resets to 0; after the
                // second pass alreadyShowTime is 2, so the canvas is cleared and onComplete fires.
                currentFrameIndex++
                if (filePaths?.size ?: 0 > currentFrameIndex) {
                    handler?.postDelayed(this, frameRateTime)
                } else {
                    //动画结束咯。需要清空画布咯。
                    alreadyShowTime++
                    onCompletionsListener?.onShowTimesChanged(alreadyShowTime)
                    if (shouldShowTime > alreadyShowTime) {
                        // If the flag was set during a pass, this view stops at the pass boundary,
                        // clears started so a new startFrames can run, and gives the remaining
                        // repeat count to the listener.
                        if (isComeBigBrother()) {
                            //哥哥来了，要处理
                            setComeBigBrother(false)
                            setStart(false)
                            //剩余连送次数交给监听器继续播放。
                            onCompletionsListener?.onNextGift(
                                giftId, shouldShowTime -
                                        alreadyShowTime
                            )
                        } else {
                            currentFrameIndex = 0
                            handler?.postDelayed(this, frameRateTime)
                        }
                    } else {
                        //清空画布
                        clearCanvas()
                        setComeBigBrother(false)
                        setStart(false)
                        onCompletionsListener?.onComplete()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                setStart(false)
                onCompletionsListener?.onComplete()
                LogUtils.log("ssss", "Runnable 抛出异常 ")
            }
        }

        private fun drawFrame(canvas: Canvas) {
            // Clearing first, then drawing in SRC mode, makes each frame replace the pixels and
            // alpha outright instead of blending over the previous frame.
            paint.setXfermode(clearXfermode) //清除画布上面的现有内容
            canvas.drawPaint(paint)
            paint.setXfermode(srcXfermode) //切换为绘制模式
            //每一轮播放的第一帧
            if (currentFrameIndex == 0) {
                //通知已经开始播放本轮
                onCompletionsListener?.onFirstFrame(alreadyShowTime)
            }
            if (filePaths != null && filePaths?.size ?: 0 > currentFrameIndex) {
                // On the first decode inBitmap is null; after that the previous frame's bitmap is
                // passed in for reuse.
                frameBitmap = BitmapFactory.decodeFile(
                    filePaths!!.get(currentFrameIndex),
                    decodeOptions
                )
                decodeOptions.inBitmap = frameBitmap
                if (frameBitmap != null) {
                    canvas.drawBitmap(frameBitmap!!, srcRect, dstRect, paint)
                } else {
                    LogUtils.log("ssss", giftId.toString() + " " + currentFrameIndex + " frameBitmap is null")
                }
            } else {
                LogUtils.log("ssss", "filePath != null && filePath?.size ?: 0 > bitmapIndex")
            }
        }
    }

    /**
     * 开始播放
     */
    fun startFrames(
        filePaths: ArrayList<String>?,
        scale: Double,
        orientation: Int,
        fitMode: Int,
        frameRate: Int,
        shouldShowTime: Int,
        giftId: Int
    ) {
        this.shouldShowTime = shouldShowTime
        this.giftId = giftId
        // A null or empty list reports completion at once and never starts the loop.
        if (filePaths == null || filePaths.isEmpty()) {
            onCompletionsListener?.onComplete()
            return
        }
        this.filePaths = filePaths
        // 初始化源矩形（使用第一帧图片的尺寸）
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // inJustDecodeBounds reads only the dimensions, and every frame is drawn using this one
        // source rectangle.
        BitmapFactory.decodeFile(filePaths[0], options)

        srcRect[0, 0, options.outWidth] = options.outHeight
        //帧率小于15时每一帧的时间为66ms，否则根据帧率计算每一帧播放的时间
        frameRateTime = (if (frameRate < 15) 66 else 1000 / frameRate).toLong()
        LogUtils.log("ssss", "frameRateTime="+frameRateTime+"   number="+shouldShowTime)
        // 初始化参数
        this.scale = scale
        this.orientation = orientation
        this.fitMode = fitMode
        this.frameRate = frameRate
        // 更新目标矩形
        updateDstRect()
        startPlayback()
    }

    /**
     * 更新目标矩形
     */
    private fun updateDstRect() {
        // 计算适配后的尺寸
        if (viewHeight > viewWidth) {
            val margin: Int
            val height: Int
            if (fitMode == 1) {
                // For a 1080x1920 view with scale 1.5, scaledWidth is 1280 and margin is 100,
                // giving (-100, 0, 1180, 1920): the frame overflows both sides equally.
                val scaledWidth = (viewHeight / scale).toInt()
                margin =
                    if (scaledWidth > viewWidth) (scaledWidth - viewWidth) / 2 else 0
                height = viewHeight
            } else {
                margin = 0
                // Full width, bottom-aligned; with scale 1.5 on a 1080x1920 view the height is
                // 1620, so the top is 300.
                height = (viewWidth * scale).toInt()
            }
            dstRect[-margin, viewHeight - height, viewWidth + margin] = viewHeight
        } else {
            val margin: Int
            val width: Int
            if (fitMode == 1) {
                // For a 1920x1080 view with scale 1.5, scaledHeight is 720 and margin is 600,
                // giving (600, 0, 1320, 1080), centred at full height.
                val scaledHeight = (viewHeight / scale).toInt()
                margin = (viewWidth - scaledHeight) / 2
                width = viewHeight
            } else {
                margin = 0
                // The integer division happens before the scale is applied; the rectangle spans
                // the full width and is bottom-aligned.
                width = (viewHeight * 750 / 1334 * scale).toInt()
            }
            dstRect[margin, viewHeight - width, viewWidth - margin] = viewHeight
        }
    }

    /**
     * 开始播放礼物，防止重复启动播放
     */
    private fun startPlayback() {
        // Stops a second startFrames from posting a parallel runnable while a playback is still
        // looping.
        if (started) {
            LogUtils.log("ssss", "isStart 已经开始")
            return
        }
        started = true
        // 重置状态
        currentFrameIndex = 0
        alreadyShowTime = 0
        // 开始动画循环
        handler?.post(FrameRunnable())
    }

    /**
     * 清空画布咯
     */
    private fun clearCanvas() {
        // The canvas is locked on whatever thread calls this: the handler thread at the end of
        // playback, or the caller's thread from reset.
        val canvas = holder.lockCanvas()
        if (canvas != null) {
            paint.setXfermode(clearXfermode)
            canvas.drawPaint(paint)
        } else {
            LogUtils.log("ssss", "canvas==null")
        }

        try {
            holder.unlockCanvasAndPost(canvas)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * 播放结束，重置部分值
     */
    fun reset() {
        clearCanvas()
        shouldShowTime = 1
        // clear() also empties the list the caller passed to startFrames, because it was stored by
        // reference.
        filePaths?.clear()
        filePaths = null
    }
    /**
     * 释放资源，可能会重复调用
     */
    fun release() {       // 中断动画循环
        LogUtils.log("ssss", "FrameSurfaceView release")
        // Pending frames are removed, and quitSafely then lets the thread end once its queue
        // drains; with the listener nulled, no callbacks fire after this point.
        handler?.removeCallbacksAndMessages(null)
        alreadyShowTime=1
        shouldShowTime=1
        currentFrameIndex = 500
        onCompletionsListener = null
        holder.removeCallback(this)
        handlerThread?.quitSafely()
        filePaths = null
        // Recycles the last decoded frame and drops it from inBitmap so it is not reused.
        if (frameBitmap?.isRecycled() == false) {
            frameBitmap?.recycle()
            frameBitmap = null
        }
        decodeOptions.inBitmap = null
        handler = null
    }

    /**
     * 播放回调
     */
    interface CompletionListener {
        fun onComplete()
        fun onShowTimesChanged(time: Int)
        fun onNextGift(lastGiftId: Int, shouldShowTime: Int)
        fun onFirstFrame(time: Int)
    }
}
