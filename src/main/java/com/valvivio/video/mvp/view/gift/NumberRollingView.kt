/*
 * Draws a number as a row of digit bitmaps after an "×" image, in one of three modes chosen in
 * onDraw from the start and last flags: the starting number, the final number, or rolling digits.
 * setStartList and setLastList split a number into digits, lowest digit first, and request a
 * redraw. Layout sizes come from the bitmaps decoded in init, so measuring and drawing rely on
 * those fields being filled first.
 */
package com.valvivio.video.mvp.view.gift

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.ccvideo.R

class NumberRollingView : View {

    var list: ArrayList<Bitmap> = ArrayList(11) // 用来存放木块图像Bitmap的List
    var integerList: ArrayList<Int> = ArrayList() // 用来存放木块滚动后最后停留的数字
    var destIntegerList: ArrayList<Int> = ArrayList() // 起始参照数字
    var dstRect: Rect = Rect() // 在画布上绘制图像所要填充到的矩形
    var srcRect // 在图像中选中截取的矩形
            : Rect?
    var nWidth = 0 // 数字木块的图像宽度
    var nHeight = 0 // 数字木块的图像高
    var xWidth = 0 // 自定义的画"×"的宽
    var xHeight = 0 // 自定义的画"×"的高
    /**
     * Read from the view's height inside init, before any layout has run, so it stays 0 there
     * unless a caller sets it; it adds to the vertical offset of rolling digits.
     */
    var h = 0 // 视图高度
    /**
     * Vertical offset of the rolling digits, added to h in onDraw; the shown code only reads it,
     * so callers drive the motion.
     */
    var mCurrentMoveHeight = 0
    var last // 是否为最终确定数字
            = false
    var start = true // 是否为起始参照数字
    /**
     * Digit shown in the rolling slot last drawn; it persists between frames so the roll continues
     * from where it stopped.
     */
    var index = 0
    var paint: Paint

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Forces the view's height to exactly one digit bitmap tall, whatever the parent asks for.
        val heightSize = MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightSize)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            dstRect.left = 0
            // Bottom-aligns the "×" image with the digits, which may be taller.
            dstRect.top = nHeight - xHeight
            dstRect.right = xWidth
            dstRect.bottom = nHeight
            canvas.drawBitmap(list[10], srcRect, dstRect, paint)
            if (start) {
                // 绘制起始参照数字
                for (i in destIntegerList.indices) {
                    // Lists hold the lowest digit first, so slot i is placed from the right: for
                    // 305 stored as [5,0,3], i=0 lands at 2*nWidth+xWidth, the rightmost position.
                    dstRect.left = (destIntegerList.size - 1 - i) * nWidth + xWidth
                    dstRect.top = 0
                    dstRect.right = (destIntegerList.size - i) * nWidth + xWidth
                    dstRect.bottom = nHeight
                    canvas.drawBitmap(
                        list[destIntegerList[i]],
                        srcRect,
                        dstRect, paint
                    )
                }
            } else {
                if (last) {
                    // 如果是最终选择的数字
                    for (i in integerList.indices) {
                        dstRect.top = 0
                        dstRect.left = (integerList.size - 1 - i) * nWidth + xWidth
                        dstRect.right = (integerList.size - i) * nWidth + xWidth
                        dstRect.bottom = nHeight
                        canvas.drawBitmap(list[integerList[i]], srcRect, dstRect, paint)
                    }
                } else {
                    // 如果是在滚动中。。。
                    for (i in integerList.indices) {
                        // Advances once per drawn digit and wraps after 9, so within one frame
                        // neighbouring slots show consecutive digits, and each redraw moves them
                        // on.
                        index++
                        if (index >= 10) {
                            index = 0
                        }
                        dstRect.left = (integerList.size - 1 - i) * nWidth + xWidth
                        dstRect.right = (integerList.size - i) * nWidth + xWidth
                        dstRect.top = mCurrentMoveHeight + h
                        dstRect.bottom = mCurrentMoveHeight + nHeight + h
                        canvas.drawBitmap(list[index], srcRect, dstRect, paint)
                    }
                }
            }
        } catch (e: Exception) {
            // Any drawing error, such as a stored value outside 0..10 used as a bitmap index, is
            // printed and that frame stops drawing.
            e.printStackTrace()
        }
    }

    /**
     * 设置滚动最终停在哪个数字
     */
    fun setLastList(i: Int) {
        // Clearing first stops digits of an earlier number from staying after a shorter one.
        integerList.clear()
        setLastInteger(i)
        // postInvalidate queues onDraw and may be called off the UI thread.
        postInvalidate()
    }

    // 递归调用，取得数字i在各个位上的值并存入List中
    private fun setLastInteger(i: Int) {
        // Each call stores the lowest digit and recurses on the rest: 1234 gives [4,3,2,1]; 0
        // gives [0].
        if (i < 10) {
            integerList.add(i)
        } else {
            integerList.add(i % 10)
            setLastInteger(i / 10)
        }
    }

    /**
     * 起始参照数字
     */
    fun setStartList(i: Int) {
        destIntegerList.clear()
        setStartInteger(i)
        postInvalidate()
    }

    // 递归调用，取得数字i在各个位上的值并存入List中
    private fun setStartInteger(i: Int) {
        if (i < 10) {
            destIntegerList.add(i)
        } else {
            destIntegerList.add(i % 10)
            setStartInteger(i / 10)
        }
    }

    /**
     * Index 0..9 must hold the matching digit and index 10 the "×", since onDraw indexes list by
     * digit value and by 10.
     */
    init {
        // 初始化设置各个数字图片
        list.add(BitmapFactory.decodeResource(context.resources, R.mipmap.furong_room_gift_number_0))
        list.add(BitmapFactory.decodeResource(context.resources, R.mipmap.furong_room_gift_number_1))
        list.add(BitmapFactory.decodeResource(context.resources, R.mipmap.furong_room_gift_number_2))
        list.add(BitmapFactory.decodeResource(context.resources, R.mipmap.furong_room_gift_number_3))
        list.add(BitmapFactory.decodeResource(context.resources, R.mipmap.furong_room_gift_number_4))
        list.add(BitmapFactory.decodeResource(context.resources, R.mipmap.furong_room_gift_number_5))
        list.add(BitmapFactory.decodeResource(context.resources, R.mipmap.furong_room_gift_number_6))
        list.add(BitmapFactory.decodeResource(context.resources, R.mipmap.furong_room_gift_number_7))
        list.add(BitmapFactory.decodeResource(context.resources, R.mipmap.furong_room_gift_number_8))
        list.add(BitmapFactory.decodeResource(context.resources, R.mipmap.furong_room_gift_number_9))
        list.add(BitmapFactory.decodeResource(context.resources, R.mipmap.furong_room_gift_number_x))
        paint = Paint()
        nWidth = list[0].width
        nHeight = list[0].height
        xWidth = list[10].width
        xHeight = list[10].height
        // Crop taken from digit 0's size and used for every bitmap, the "×" included.
        srcRect = Rect(0, 0, nWidth, nHeight)
        // Default starting number is 1 until setStartList replaces it.
        destIntegerList.add(1)
        h = height
    }
}
