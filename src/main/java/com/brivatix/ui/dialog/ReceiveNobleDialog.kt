package com.brivatix.ui.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Offers the free noble rank; confirming asks the caller to receive it, and the caller reports
 * whether that worked. Shortest form until issue 10 (noble).
 */
class ReceiveNobleDialog : DialogFragment() {

    private var manager: FragmentManager? = null

    private var onConfirm: ((ReceiveNobleDialog) -> Unit)? = null

    fun showDialog() {
        manager?.let { if (!isAdded) show(it, TAG) }
    }

    /** Received: the offer closes; not received: it stays open to try again. */
    fun setReceiveResult(received: Boolean) {
        if (received && isAdded) dismissAllowingStateLoss()
    }

    class Builder(private val manager: FragmentManager) {
        private val dialog = ReceiveNobleDialog().also { it.manager = manager }

        fun setOnConfirmListener(listener: (ReceiveNobleDialog) -> Unit) = apply { dialog.onConfirm = listener }
        fun build() = dialog
    }

    private companion object {
        const val TAG = "ReceiveNobleDialog"
    }
}
