/*
 * Builds a shareable JPEG in layers: a video frame (or a video frame beside a second bitmap), a
 * screenshot of the view hierarchy, and an optional gift frame, with a white strip added below
 * that holds a QR code for the url, the nickname, the ID and a scan hint. createShareImage is the
 * entry point and wraps composeShareImage, which draws everything onto one canvas. The canvas is
 * then saved under PathConfig.screenshotDir, and ShareScreenCaptureDialog is opened with the file
 * path. The save runs on an RxJava io thread when called from the main thread, or inline
 * otherwise, and the intermediate bitmaps and the caller's video source are recycled afterwards.
 * saveBitmapToCache is a separate helper that writes a bitmap into the app cache directory.
 */
package com.valvivio.video.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import com.ccvideo.R
import com.valvivio.video.activity_new.dialog.ShareScreenCaptureDialog
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.mvp.view.gift.FrameGiftManager
import com.valvivio.video.observer.BaseObserver
import com.valvivio.video.utils.image.ImageUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * Composes a share image from the video frame, the UI screenshot, a QR code and the anchor info.
 */
object ShareImageGenerator {

    /**
     * Any Exception thrown while composing is caught and dropped, so the caller gets no return
     * value or error; the only visible result is the dialog shown once the file is saved.
     */
    @JvmStatic
    fun createShareImage(activity: Activity, videoSourceBitmap: Bitmap, rootView: View, url: String,
                         id: String, nickName: String, giftFrame: Boolean, ctlBitmap: Bitmap?) {
        try {
            composeShareImage(activity, videoSourceBitmap, rootView, url, id, nickName, giftFrame, ctlBitmap)
        } catch (e: Exception) {
        }

    }

    /**
     * videoSourceBitmap is recycled at the end, so callers must not use it again; ctlBitmap is
     * only read.
     */
    private fun composeShareImage(activity: Activity, videoSourceBitmap: Bitmap, rootView: View, url: String,
                                  id: String, nickName: String, showGiftFrame: Boolean, ctlBitmap: Bitmap?) {

        Log.i("Chosen", "开始生成图片。。。。")
        val context = rootView.context

        rootView.isDrawingCacheEnabled = true
        rootView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        // The capture has to happen while the drawing cache is enabled; the cache is released and
        // disabled right after.
        var uiBitmap = Bitmap.createBitmap(rootView.drawingCache)
        rootView.destroyDrawingCache()
        rootView.isDrawingCacheEnabled = false

        // extra is the height of the white strip appended below the screenshot; the QR code and
        // texts are laid out inside it.
        val extra = DisplayUtils.dp2px(context, 120f)
        val statusBarHeight = DisplayUtils.getNavigationBarHeight(activity)

        // Cuts statusBarHeight pixels off the bottom of the screenshot.
        if (statusBarHeight > 0) {
            uiBitmap = Bitmap.createBitmap(uiBitmap, 0, 0, uiBitmap.width, uiBitmap.height - statusBarHeight)
        }

        val width = uiBitmap.width
        val shaderBitmap = Bitmap.createBitmap(width, uiBitmap.height + extra, uiBitmap.config)

        val canvas = Canvas(shaderBitmap)
        // The white fill is what remains visible in the bottom strip and wherever no layer covers
        // the canvas.
        canvas.drawColor(Color.WHITE)

        var videoScaleBitmap: Bitmap? = null
        var ctlScaleBitmap: Bitmap? = null
        val matrix = Matrix()
        // Split layout: the video fills the left half and ctlBitmap the right half, both stretched
        // to the screenshot height. For example, with a 1080 px screen, a 720x1280 source, a
        // 720-wide ctlBitmap and a 1920-high screenshot, both scale to 0.75 by 1.5, giving
        // 540x1920 each.
        if (ctlBitmap != null) {//直播间有主播视频直播
            val screenWidth = context.resources.displayMetrics.widthPixels
            val videoWidth = screenWidth * 0.5f
            val ctlScale = videoWidth / ctlBitmap.width
            val videoHeightScale = uiBitmap.height.toFloat() / videoSourceBitmap.height
            val videoScale = videoWidth / videoSourceBitmap.width
            matrix.postScale(videoScale, videoHeightScale)
            videoScaleBitmap = Bitmap.createBitmap(videoSourceBitmap, 0, 0, videoSourceBitmap.width, videoSourceBitmap.height, matrix, true)
            videoScaleBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
            matrix.reset()
            matrix.postScale(ctlScale, videoHeightScale)
            ctlScaleBitmap = Bitmap.createBitmap(ctlBitmap, 0, 0, ctlBitmap.width, ctlBitmap.height, matrix, true)
            ctlScaleBitmap?.let { canvas.drawBitmap(it, screenWidth * 0.5f, 0f, null) }
        } else {//直播间没有主播视频直播
            // With no ctlBitmap, the video is stretched on each axis separately to exactly the
            // screenshot size, ignoring its aspect ratio.
            val videoWidthScale = uiBitmap.width.toFloat() / videoSourceBitmap.width
            val videoHeightScale = uiBitmap.height.toFloat() / videoSourceBitmap.height
            matrix.postScale(videoWidthScale, videoHeightScale)
            videoScaleBitmap = Bitmap.createBitmap(videoSourceBitmap, 0, 0, videoSourceBitmap.width, videoSourceBitmap.height, matrix, true)
            videoScaleBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        }

        // The screenshot is drawn over the video layer, so only its non-opaque pixels let the
        // video show through.
        canvas.drawBitmap(uiBitmap, 0f, 0f, null)

        var framesBitmap: Bitmap? = null
        if (showGiftFrame) {
            val currentFramePath = FrameGiftManager.getCurrentFramePath()
            if (currentFramePath != null) {
                val boundsOptions = BitmapFactory.Options()
                // The first decode reads only the dimensions, which are needed to compute the
                // scale that stretches the gift frame over the screenshot area; the second decode
                // loads the pixels.
                boundsOptions.inJustDecodeBounds = true
                BitmapFactory.decodeFile(currentFramePath, boundsOptions)
                val bitmapWidth = boundsOptions.outWidth
                val bitmapHeight = boundsOptions.outHeight
                val bitmapWidthScale = uiBitmap.width.toFloat() / bitmapWidth
                val bitmapHeightScale = uiBitmap.height.toFloat() / bitmapHeight

                boundsOptions.inJustDecodeBounds = false
                matrix.reset()
                matrix.postScale(bitmapWidthScale, bitmapHeightScale)
                framesBitmap = BitmapFactory.decodeFile(currentFramePath, boundsOptions)

                // If the full decode returns null, the gift frame is skipped.
                framesBitmap?.let {
                    val scaleFramesBitmap = Bitmap.createBitmap(it, 0, 0, bitmapWidth, bitmapHeight, matrix, true)
                    canvas.drawBitmap(scaleFramesBitmap, 0f, 0f, null)
                }
            }
        }

        val padding = DisplayUtils.dp2px(context, 8f)
        // With padding 8dp, the QR code is 120dp - 16dp = 104dp square, placed at 8dp from the
        // left and 8dp into the strip.
        val qrcodeSize = extra - padding * 2
        val qrcode = ImageUtils.createQrCode(url, qrcodeSize, qrcodeSize)

        canvas.drawBitmap(qrcode, padding.toFloat(), (uiBitmap.height + padding).toFloat(), null)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = Color.parseColor("#ff333333")
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, rootView.resources.displayMetrics)
        // Texts start at x = extra (120dp), just right of the QR code, which ends at 112dp; the
        // nickname baseline sits 32dp into the strip.
        canvas.drawText(nickName, extra.toFloat(), (uiBitmap.height + 4 * padding).toFloat(), paint)

        paint.color = Color.parseColor("#ff666666")
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, rootView.resources.displayMetrics)
        val idTextHeight = paint.fontMetrics
        // This centers the ID vertically in the strip: ascent is negative, so with ascent -40 and
        // descent 10 the baseline lands 15 px below the strip's midpoint.
        canvas.drawText("ID:$id", extra.toFloat(), (uiBitmap.height + extra / 2 - (idTextHeight.descent + idTextHeight.ascent) / 2).toFloat(), paint)

        val tips = context.resources.getString(R.string.long_press_to_scan_qr_code_hint)
        // The hint baseline is 96dp into the strip, 24dp above the bottom edge.
        canvas.drawText(tips, extra.toFloat(), (uiBitmap.height + extra - 3 * padding).toFloat(), paint)


        // One save routine serves both threading paths: a non-null emitter hands the path to the
        // Rx observer, while null means it runs inline and posts the dialog to rootView itself.
        val saveAndNotify = { observableEmitter: ObservableEmitter<String>? ->
            var bos: BufferedOutputStream? = null
            try {
                val file = PathConfig.screenshotDir
                val screenshotName = "tmp_screenshot_" + System.currentTimeMillis() + ".jpg"
                val path = file + File.separator + screenshotName
                val outFile = FileOutputStream(path)

                bos = BufferedOutputStream(outFile)
                shaderBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)

                // onNext returns Unit, so the elvis branch runs only when the emitter is null.
                observableEmitter?.onNext(path) ?: rootView.post { ShareScreenCaptureDialog.showDialog(activity, path, url) }

                Log.i("Chosen", "发起回调。。。。")
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } finally {
                Log.i("Chosen", "已经执行完啦。。。。")
                bos?.close()
                uiBitmap.recycle()
                ctlScaleBitmap?.recycle()
                videoScaleBitmap?.recycle()
                qrcode.recycle()
                videoSourceBitmap.recycle()
                shaderBitmap.recycle()
                framesBitmap?.recycle()
            }
        }
        // On the main thread, the file write is moved to Schedulers.io() and the dialog is shown
        // on the main thread; off the main thread, the save runs synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.i("Chosen", "主线程。。。。。")
            val observableOnSubscribe = ObservableOnSubscribe<String> { emitter -> saveAndNotify(emitter) }
            val baseObserver = object : BaseObserver<Any>() {
                fun showPath(path: String) {
                    ShareScreenCaptureDialog.showDialog(activity, path, url)
                }

                override fun onNext(value: Any) {
                    showPath(value as String)
                }

                override fun onError(error: Throwable) {
                    Log.i("Chosen", "合成图片失败啦。。。。", error)
                }
            }

            Observable.create(observableOnSubscribe).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseObserver)
        } else {
            Log.i("Chosen", "子线程。。。。。")
            saveAndNotify(null)
        }

    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the application's cache directory and returns
     * the absolute path. The name uses the current millisecond, `use` closes the stream, the
     * bitmap is not recycled, and I/O exceptions propagate to the caller.
     */
    @JvmStatic
    fun saveBitmapToCache(bitmap: Bitmap): String {
        Log.i("Chosen", "压缩图片。。。。。")
        val context = YZBApplication.getContext()
        val dir = context.cacheDir

        val screenshotName = "tmp_screenshot_" + System.currentTimeMillis() + ".jpg"
        val path = dir.absolutePath + File.separator + screenshotName

        BufferedOutputStream(FileOutputStream(path)).use { bos -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos) }
        return path
    }
}
