/*
 * Shows a bottom-anchored, nearly full-height dialog that previews a captured image and offers a
 * five-column grid of share targets. The constructor loads the image with Glide and builds a fixed
 * list of five ShareData entries. updateTargetsFromEntities then overwrites titles and marks
 * entries using ShareUtils.getShareEntities, and if at least one entry matched, the unmatched ones
 * are dropped before the list goes to ShareSelectionAdapter. Tapping a grid cell dismisses the
 * dialog and passes the image path and share URL to DisplayUtils.share with that cell's platform
 * key.
 */
package com.valvivio.video.activity_new.dialog

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ccvideo.R
import com.valvivio.share.bean.ShareDialogInfo
import com.valvivio.share.bean.ShareImage
import com.valvivio.video.utils.DisplayUtils
import com.valvivio.video.utils.ShareUtils

/**
 * The constructor is private, so instances come only from showDialog, which also shows them.
 */
class ShareScreenCaptureDialog private constructor(
    val activity: Activity,
    val imagePath: String,
    val shareUrl: String
) : Dialog(activity, R.style.Translucent_NoTitle_Dialog) {

    init {
        setContentView(R.layout.dialog_share_screen_capture)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        window?.apply {
            setWindowAnimations(R.style.BottomInOutAnimation)
            val layoutParams = attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            val screenHeight = this@ShareScreenCaptureDialog.context.resources.displayMetrics.heightPixels
            // The height is the screen height minus the status bar; for example, a 2340 px screen
            // with an 80 px status bar gives a 2260 px dialog.
            layoutParams.height =
                screenHeight - DisplayUtils.getStatusBarHeight(this@ShareScreenCaptureDialog.context)
            attributes = layoutParams
        }

        Glide.with(context)
            .load(imagePath)
            .into(findViewById<ImageView>(R.id.image_view))

        val targetList = mutableListOf(
            ShareData(
                context.getString(R.string.weixin),
                R.drawable.ic_wechat,
                "weixin",
                1,
                false
            ),
            ShareData(
                context.getString(R.string.weixin_circle),
                R.drawable.ic_wechat_circle,
                "weixin_circle",
                4,
                false
            ),
            ShareData(
                context.getString(R.string.qq),
                R.drawable.ic_qq,
                "qq",
                5,
                false
            ),
            ShareData(
                context.getString(R.string.qq_zone),
                R.drawable.ic_qq_zone,
                "qq_zone",
                6,
                false
            ),
            ShareData(
                context.getString(R.string.weibo),
                R.drawable.ic_wei_bo,
                "weibo",
                7,
                false
            )
        )

        // When any platform matches a share entity, only the matched platforms are shown
        if (updateTargetsFromEntities(targetList)) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // calling list.remove inside a for-each would throw; when nothing matched, all five
            // entries stay.
            val iterator = targetList.iterator()
            while (iterator.hasNext()) {
                if (!iterator.next().isTarget) {
                    iterator.remove()
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            // A span count of 5 equals the number of built entries, so even the unfiltered list
            // fits in a single row.
            layoutManager = GridLayoutManager(this@ShareScreenCaptureDialog.context, 5)
            setHasFixedSize(true)
            adapter = ShareSelectionAdapter(targetList)
        }
    }

    /**
     * Returns true only if at least one entry's type equals some entity's type; each matched entry
     * gets isTarget set. Null or empty entities return false and leave every entry untouched. The
     * list is read-only, but its ShareData elements are mutated in place because their fields are
     * var. Example: entities with types 1 and 5 mark the first and third entries and return true,
     * so the dialog shows two targets.
     */
    private fun updateTargetsFromEntities(targetList: List<ShareData>): Boolean {
        val entities = ShareUtils.getShareEntities(context)
        if (entities == null || entities.size == 0) {
            return false
        }

        var modified = false
        for (i in targetList.indices) {
            for (entity in entities) {
                if (targetList[i].type == entity.type) {
                    // An empty or null title keeps the label that was read from string resources.
                    if (!TextUtils.isEmpty(entity.title)) {
                        targetList[i].stringResId = entity.title
                    }

                    targetList[i].isTarget = true
                    modified = true
                }
            }
        }

        return modified
    }


    inner class ShareSelectionAdapter(private val list: List<ShareData>) :
        RecyclerView.Adapter<ShareSelectionHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareSelectionHolder {
            return ShareSelectionHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_share_icon_adapter,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: ShareSelectionHolder, position: Int) {
            holder.bind(list[position])
        }
    }

    /**
     * This is an inner class so the click listener can call the dialog's dismiss and read
     * activity, imagePath and shareUrl.
     */
    inner class ShareSelectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(shareData: ShareData) {
            itemView.findViewById<AppCompatImageView>(R.id.share_icon_image_view)
                .setImageResource(shareData.drawableResId)

            itemView.findViewById<AppCompatTextView>(R.id.share_icon_name)
                .apply {
                    text = shareData.stringResId
                }

            itemView.setOnClickListener {
                // The dialog closes before the share call, so it is not left open once a target is
                // chosen.
                dismiss()
                val shareInfo: ShareDialogInfo = ShareImage(imagePath, "示例应用分享", shareUrl)
                DisplayUtils.share(activity, shareData.sharePlatform, shareInfo, "app")
            }
        }
    }

    /**
     * stringResId holds the display text itself, not a resource id; isTarget is changed only by
     * updateTargetsFromEntities.
     */
    data class ShareData(
        var stringResId: String,
        @DrawableRes val drawableResId: Int,
        val sharePlatform: String,
        val type: Int,
        var isTarget: Boolean
    )

    companion object ShareDialogCompanion {

        /**
         * Builds and immediately shows a dialog; path is what Glide loads and url is handed on to
         * the share call.
         */
        fun showDialog(activity: Activity, path: String, url: String) {
            ShareScreenCaptureDialog(activity, path, url).show()
        }
    }
}
