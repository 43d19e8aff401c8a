/*
 * Shows a centered, non-cancelable dialog that downloads an APK from a URL kept in AppPreferences
 * to DownloadPaths.APK_PATH, shows its progress, and then lets the user install it. One button
 * drives the whole flow: its throttled clicks branch on updateState, which the download listener
 * sets to 1 when the download completes and to 2 when it fails. Starting or retrying switches the
 * views to the starting layout, and refreshDownloadState then either begins a FileDownloader task
 * or goes straight to the success layout if the file already exists. Installing needs the
 * unknown-sources grant on API 26+ and a FileProvider content URI on API 24+.
 */
package com.valvivio.video.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ccvideo.R
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.valvivio.video.observer.BaseObserver
import com.valvivio.video.prefs.AppPreferences
import com.valvivio.video.utils.CrashHandler
import com.valvivio.video.utils.DownloadPaths
import com.valvivio.video.utils.ToastUtils
import com.valvivio.video.utils.rx.RxViewClick
import com.valvivio.video.view.indicator.DisplayUtils
import java.io.File
import java.util.concurrent.TimeUnit

/**
 *  描述：app下载升级交互弹窗
 */
class UpdateAppDialog : DialogFragment() {

    /**
     * Filled in onViewCreated and read again by startDownload for the URL, so until then the URL
     * lookup yields null and no download starts.
     */
    private var configStore: AppPreferences? = null
    /**
     * FileDownloader task id, where -1 means no task has been created, which onDestroyView checks
     * before pausing.
     */
    private var downloadId = -1
    /**
     * Written by the download listener callbacks and read by the button's click handler to choose
     * between download, install and retry.
     */
    private var updateState: Int = 0//0未下载，1下载完成，2下载失败

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        // The dialog window is sized here because it exists by onStart; the width is 259dp
        // converted to pixels, and the transparent background lets the inflated layout draw its
        // own shape.
        super.onStart()
        dialog?.window?.apply {
            val layoutParams: WindowManager.LayoutParams = attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = DisplayUtils.dpToPx(context, 259.0)
            attributes = layoutParams
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Back presses and touches outside the dialog do not close it.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_update_apk, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configStore = AppPreferences.getInstance(context)
        // Falls back to the default prompt string when no description is stored.
        if (TextUtils.isEmpty(configStore?.getString("homeGuideContent"))) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_update_des).text =
                getString(R.string.click_start_update_app)
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tv_update_des).text =
                configStore?.getString("homeGuideContent")
        }

        // Initial layout: the button is visible with the download label and the progress row is
        // hidden.
        requireView().findViewById<AppCompatTextView>(R.id.iv_btn).text =
            getString(R.string.down_load_soft)
        requireView().findViewById<RelativeLayout>(R.id.ll_progress).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.iv_btn).visibility = View.VISIBLE
        // throttleFirst passes only the first click in each 1000 ms window, so a quick double tap
        // cannot run the same branch twice.
        RxViewClick.clicks(requireView().findViewById(R.id.iv_btn))
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(value: Any) {
                    super.onNext(value)
                    when (updateState) {
                        // A fresh start deletes any leftover APK first, because
                        // refreshDownloadState treats an existing file as a finished download.
                        0 -> {
                            //先需要删除本地安装包
                            deleteApkFile()
                            //开始下载
                            showStartingState()
                            refreshDownloadState()
                        }
                        1 -> {
                            //安装
                            installApk()
                        }
                        // Retry skips the delete, so if a file already sits at APK_PATH,
                        // refreshDownloadState shows success instead of downloading again.
                        2 -> {
                            //重试
                            showStartingState()
                            refreshDownloadState()
                        }
                    }
                }
            })
    }

    private fun deleteApkFile() {
        val file = File(DownloadPaths.APK_PATH)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * current is a percentage on a 0–100 scale; for example, 37 sets the bar to 37 of 100 and the
     * label to "37%".
     */
    private fun updateProgressViews(current: Int, bar: ProgressBar, view: TextView) {
        bar.max = 100
        bar.progress = current
        view.text = "$current%"
    }

    /**
     * Only the presence of the file at APK_PATH decides the path taken: if it is missing a
     * download starts, and if it exists the success layout is shown.
     */
    fun refreshDownloadState() {
        val path = DownloadPaths.APK_PATH
        val file = File(path)
        if (!file.exists()) {
            //开始下载
            val bar = requireView().findViewById<ProgressBar>(R.id.progressBar)
            val view = requireView().findViewById<AppCompatTextView>(R.id.tv_progress)
            startDownload(bar, view)
        } else {
            showSuccessState()
        }
    }

    /**
     * Sets the bar to 100 but hides the progress row, then relabels the visible button and swaps
     * the icon and the description to the success variants.
     */
    fun showSuccessState() {
        val bar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        val view = requireView().findViewById<AppCompatTextView>(R.id.tv_progress)
        updateProgressViews(100, bar, view)
        requireView().findViewById<RelativeLayout>(R.id.ll_progress).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.iv_btn).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.iv_btn).text =
            getString(R.string.dl_msg_network_i_know)
        requireView().findViewById<AppCompatTextView>(R.id.tv_update_des).text =
            getString(R.string.update_successful)
        requireView().findViewById<AppCompatImageView>(R.id.iv_update_icon)
            .setImageResource(R.mipmap.icon_success_download)
    }

    /**
     * Resets the bar to 0. The button is made INVISIBLE rather than GONE, so it keeps its layout
     * space while it cannot be tapped during the download.
     */
    fun showStartingState() {
        val bar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        val view = requireView().findViewById<AppCompatTextView>(R.id.tv_progress)
        updateProgressViews(0, bar, view)
        requireView().findViewById<RelativeLayout>(R.id.ll_progress).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.tv_update_des).text =
            getString(R.string.start_update_app)
        requireView().findViewById<AppCompatTextView>(R.id.iv_btn).visibility = View.INVISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.iv_update_icon)
            .setImageResource(R.mipmap.icon_start_download)
    }

    /**
     * Does nothing if the file is missing. After the user is sent to the settings page, nothing
     * here starts installation on return; a later tap, with updateState still 1, calls this again.
     */
    private fun installApk() {
        val path = DownloadPaths.APK_PATH
        val file = File(path)
        if (!file.exists()) {
            return
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26+ the app must hold the user's permission to install unknown apps before
            // the installer can be opened.
            val hasInstallPermission = context?.packageManager?.canRequestPackageInstalls() ?: false
            if (hasInstallPermission) {
                openApkFile(file)
            } else {
                // The package: URI opens the unknown-sources settings screen for this app only,
                // started from the current activity with request code 101.
                val packageUri = Uri.parse("package:" + context?.packageName)
                val intent = Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    packageUri
                )
                CrashHandler.getInstance().currentActivity()
                    .startActivityForResult(intent, 101)
            }
        } else {
            openApkFile(file)
        }
    }

    /**
     * Hands the APK to the system package installer by using an ACTION_VIEW intent with the APK
     * MIME type.
     */
    private fun openApkFile(file: File) {
        if (!file.exists())
            return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        var uri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = context?.let {
                FileProvider.getUriForFile(
                    it,
                    context?.packageName + ".fileprovider",
                    file
                )
            }
            // Grants the installer read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive"
            )
        }
        // Launched through CrashHandler's current activity rather than through this fragment.
        CrashHandler.getInstance().currentActivity().startActivity(intent)
    }

    /**
     * The URL comes from the "homeGuideUrl" preference. When it is absent, the method returns and
     * the dialog stays in the starting layout.
     */
    private fun startDownload(bar: ProgressBar, view: TextView) {
        val downloadUrl = configStore?.getString("homeGuideUrl")
        if (downloadUrl.isNullOrEmpty()) {
            return
        }
        if (Build.VERSION.SDK_INT >= 26) {
            ToastUtils.show(context, getString(R.string.downding_app))
        }
        // The task id is kept so that onDestroyView can pause this download.
        downloadId = FileDownloader.getImpl().create(downloadUrl)
            .setPath(DownloadPaths.APK_PATH)
            .setListener(object : FileDownloadSampleListener() {
                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    super.progress(task, soFarBytes, totalBytes)
                    // Float division keeps the fraction before truncation; for example, 3,500,000
                    // of 10,000,000 bytes gives 35.0, shown as 35.
                    val progress = soFarBytes * 100.0f / totalBytes
                    updateProgressViews(progress.toInt(), bar, view)
                }

                override fun completed(task: BaseDownloadTask) {
                    super.completed(task)
                    // The state is recorded before the view check, so a later click still sees the
                    // result.
                    updateState = 1
                    // Callbacks can arrive after the dialog's view is destroyed, and requireView
                    // would then throw, so updating the UI is skipped.
                    if (getView() == null) return
                    showSuccessState()
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    super.paused(task, soFarBytes, totalBytes)
                    FileDownloader.getImpl().pause(downloadId)
                }

                override fun warn(task: BaseDownloadTask) {
                    super.warn(task)
                }

                override fun error(task: BaseDownloadTask, throwable: Throwable) {
                    super.error(task, throwable)
                    // Marks the state as failed so the next click retries, then restores the
                    // button with the retry label and switches the icon and description to the
                    // failure variants.
                    updateState = 2
                    if (getView() == null) return
                    requireView().findViewById<RelativeLayout>(R.id.ll_progress).visibility =
                        View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.iv_btn).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.iv_btn).text =
                        getString(R.string.retry)
                    requireView().findViewById<AppCompatTextView>(R.id.tv_update_des).text =
                        getString(R.string.update_failed_please_retry)
                    requireView().findViewById<AppCompatImageView>(R.id.iv_update_icon)
                        .setImageResource(R.mipmap.icon_fail_download)
                }
            }).start()
    }

    /**
     * Pauses any running download before the view is torn down, so no progress callback touches a
     * dead view.
     */
    override fun onDestroyView() {
        if (downloadId != -1) {
            FileDownloader.getImpl().pause(downloadId)
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * Uses the simple class name as the fragment tag.
         */
        fun show2(fragmentManager: FragmentManager) {
            UpdateAppDialog().show(fragmentManager, UpdateAppDialog::class.java.simpleName)
        }
    }
}
