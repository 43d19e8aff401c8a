/*
 * Keeps the FragmentManager from construction, so subclasses can be shown with a bare show().
 */
package com.brivatix.ui.dialog

import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A dialog fragment along the bottom of the screen, full width; show() puts it on the manager it was made with. */
open class BaseBottomDialog(private val manager: FragmentManager?) : DialogFragment() {

    open fun show() {
        // With a null manager or an already added dialog nothing happens, so repeated calls show
        // one dialog, tagged with the subclass name.
        manager?.let { if (!isAdded) show(it, javaClass.simpleName) }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
