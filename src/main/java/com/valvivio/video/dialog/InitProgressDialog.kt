/*
 * Shows a progress bar and a tip line in a dialog docked to the bottom of the screen, which the
 * user cannot dismiss by touch or the back key. Once the view exists it starts at 10 of 100 with a
 * default tip string. After that, callers move it forward through updateProgress and setTipText.
 * Both calls do nothing while the view is absent.
 */
package com.valvivio.video.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.ccvideo.R

class InitProgressDialog : DialogFragment() {

    /**
     * The window exists only from onStart, so its attributes are set here: full width, wrap
     * height, no dimming, and a transparent background so only the inflated layout is drawn.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                dimAmount = 0f
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_init_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With max set to 100, progress values act as percentages, so the following call shows the
        // bar a tenth full at once.
        view.findViewById<ProgressBar>(R.id.progressBar)?.max = 100
        updateProgress(10)
        setTipText(getString(R.string.please_wait_init_app_config))
    }

    /**
     * Setting progress is a no-op before onViewCreated or after the view is destroyed, because
     * view is null then.
     */
    fun updateProgress(progress: Int) {
        view?.findViewById<ProgressBar>(R.id.progressBar)?.progress = progress
    }

    fun setTipText(text: String) {
        view?.findViewById<AppCompatTextView>(R.id.progress_tip)?.text = text
    }

    // Dismiss the dialog itself; fall back to the fragment's dismiss if that fails.
    override fun dismiss() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            super.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
