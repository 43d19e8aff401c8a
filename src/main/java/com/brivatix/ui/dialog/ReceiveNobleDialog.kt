/*
 * Follows the same pattern as ReceiveAwardDialog: Builder stores the manager and the confirm
 * listener on one instance, showDialog shows it, and setReceiveResult(true) closes it. The view is
 * built in code, with the offer text above a tappable receive label.
 */
package com.brivatix.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ccvideo.R

/**
 * Offers the free noble rank; confirming asks the caller to receive it, and the caller reports
 * whether that worked.
 */
class ReceiveNobleDialog : DialogFragment() {

    private var manager: FragmentManager? = null

    private var onConfirm: ((ReceiveNobleDialog) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(TextView(context).apply { setText(R.string.noble_free_offer) })
            addView(TextView(context).apply {
                id = R.id.noble_receive
                setPadding(0, 24, 0, 0)
                setText(R.string.noble_receive)
                // Each tap calls the listener while the dialog is open and hands it this dialog,
                // so the result can come back through setReceiveResult.
                setOnClickListener { onConfirm?.invoke(this@ReceiveNobleDialog) }
            })
        }
    }

    fun showDialog() {
        // With no manager (not made by Builder) or an already added dialog nothing happens, so a
        // second call does not stack a copy.
        manager?.let { if (!isAdded) show(it, TAG) }
    }

    /** Received: the offer closes; not received: it stays open to try again. */
    fun setReceiveResult(received: Boolean) {
        // False leaves the dialog open; isAdded keeps a dialog that is already gone from being
        // dismissed again.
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
