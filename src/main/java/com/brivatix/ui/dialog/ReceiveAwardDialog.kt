/*
 * Built through Builder, which writes the manager, items, description and listeners onto one
 * instance; showDialog shows it, and the caller later reports the outcome through
 * setReceiveResult.
 */
package com.brivatix.ui.dialog

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The newcomer's award pack: the items on offer, a description, a receive and a close action;
 * the caller reports whether receiving worked. Shortest form: its one caller waits for
 * TaskApi.getNewerAwards, whose endpoint the code does not name, behind
 * BuildChannel.isGiftPackChannel(), a member written here that answers false (the first
 * commit's BuildChannel knows channel "qz" and no gift pack).
 */
class ReceiveAwardDialog : DialogFragment() {

    /**
     * Set only by Builder; a bare ReceiveAwardDialog() has no manager, so showDialog does nothing
     * for it.
     */
    private var manager: FragmentManager? = null

    data class AwardItem(val desc: String?, val icon: String?, val number: Int)

    /**
     * Builder stores the caller's list itself, not a copy, so later changes to that list show
     * here.
     */
    var items: ArrayList<AwardItem> = ArrayList()
        private set
    var description: String? = null
        private set
    private var onReceive: ((ReceiveAwardDialog) -> Unit)? = null
    private var onClose: ((ReceiveAwardDialog) -> Unit)? = null

    fun showDialog() {
        manager?.let { if (!isAdded) show(it, TAG) }
    }

    /**
     * Only cancelling (the back key or a tap outside) reports a close; the dismiss in
     * setReceiveResult is not a cancel, so it does not report one.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onClose?.invoke(this)
    }

    /** Received: the pack closes; not received: it stays open to try again. */
    fun setReceiveResult(received: Boolean) {
        if (received && isAdded) {
            dismissAllowingStateLoss()
        }
    }

    class Builder(private val manager: FragmentManager) {
        /**
         * build() returns this same instance each time, so one Builder yields one dialog.
         */
        private val dialog = ReceiveAwardDialog().also { it.manager = manager }

        fun setItems(items: ArrayList<AwardItem>) = apply { dialog.items = items }
        fun setDescription(description: String?) = apply { dialog.description = description }
        fun setOnReceiveListener(listener: (ReceiveAwardDialog) -> Unit) = apply { dialog.onReceive = listener }
        fun setOnCloseListener(listener: (ReceiveAwardDialog) -> Unit) = apply { dialog.onClose = listener }
        fun build() = dialog
    }

    private companion object {
        const val TAG = "ReceiveAwardDialog"
    }
}
