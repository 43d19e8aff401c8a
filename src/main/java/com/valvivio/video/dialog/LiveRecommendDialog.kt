/*
 * Shows a bottom dialog with a two-column grid of recommended users fetched from UserApi for a
 * category. The dialog is built only through Builder, which carries two optional callbacks into
 * the private constructor. Tapping a grid item passes that user's entity to onItemClick. The back
 * button dismisses the dialog. The exit button hands the dialog itself to onExit, so the caller
 * decides what happens next. Outside touches and the back key are disabled in onStart, which
 * leaves the buttons and items as the only way out.
 */
package com.valvivio.video.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.ccvideo.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivatix.common.util.safeParseInt
import com.brivatix.common.util.showToast
import com.brivatix.network.ResponseObserver
import com.brivatix.network.api.UserApi
import com.brivatix.network.bean.RecommendUserEntity
import com.brivatix.network.response.FailResponse
import com.brivatix.ui.dialog.BaseBottomDialog
import com.brivatix.ui.view.GlideRecyclerView
import com.brivatix.ui.view.LoadingView
import com.brivatix.ui.view.image.loadImage
import com.valvivio.video.app.YZBApplication

class LiveRecommendDialog private constructor(manager: FragmentManager?,
                                              private val onItemClick: ((entity: RecommendUserEntity) -> Unit)?,
                                              private val onExit: ((dialog: LiveRecommendDialog) -> Unit)?)
    : BaseBottomDialog(manager), OnItemClickListener {

    companion object {
        private val TAG = LiveRecommendDialog::class.java.simpleName
    }

    private var category: String? = null

    private val adapter = LiveRecommendDialogAdapter()

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    /**
     * The category is stored in a field so loadUsers can send it, and each call fetches again and
     * replaces the whole grid.
     */
    fun showWithCategory(category: String?) {
        this.category = category
        super.show()
        loadUsers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_live_recommend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<GlideRecyclerView>(R.id.recycler_view)?.apply {
            setHasFixedSize(true)
            val spanCount = 2
            // This needs the fragment to be attached, because context!! throws otherwise. The
            // application context is passed to the layout manager rather than the dialog's own.
            layoutManager = GridLayoutManager(this@LiveRecommendDialog.context!!.applicationContext, spanCount)
            adapter = this@LiveRecommendDialog.adapter
        }
        adapter.setOnItemClickListener(this)
        view.findViewById<AppCompatButton>(R.id.btn_back_living_room)?.setOnClickListener { dismiss() }
        view.findViewById<AppCompatButton>(R.id.btn_exit_living_room)?.setOnClickListener { onExit?.invoke(this) }
    }

    /**
     * The loading view is made visible before the request and hidden again in onFinish. The
     * request and the toasts use the application context rather than the dialog's.
     */
    private fun loadUsers() {
        view?.findViewById<LoadingView>(R.id.loading_view)?.visibility = View.VISIBLE
        UserApi.getRecommendUsers(YZBApplication.getContext(), category).subscribe(object : ResponseObserver<ArrayList<RecommendUserEntity>, Any>(YZBApplication.getContext()) {
            override fun onSuccess(data: ArrayList<RecommendUserEntity>) {
                // setNewData swaps in the fetched list as a whole instead of appending to the
                // current items.
                adapter.setNewData(data)
            }

            override fun onFail(failResponse: FailResponse<Any>?) {
                // The server message may be null when failResponse is null.
                showToast(YZBApplication.getContext(), failResponse?.message)
            }

            override fun onException(t: Throwable) {
                t.printStackTrace()
                showToast(YZBApplication.getContext(), "获取异常，请稍后重试。")
            }

            override fun onFinish() {
                super.onFinish()
                this@LiveRecommendDialog.view?.findViewById<LoadingView>(R.id.loading_view)?.visibility = View.GONE
            }
        })
    }

    /**
     * The adapter argument is ignored and the item is read from the dialog's own adapter. A null
     * entity is skipped, so onItemClick never receives null.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = this@LiveRecommendDialog.adapter.getItem(position)
        if (entity != null) {
            onItemClick?.invoke(entity)
        }
    }

    /**
     * Both callbacks default to null, in which case the matching taps do nothing.
     */
    class Builder(private val fragmentManager: FragmentManager) {
        private var onItemClick: ((entity: RecommendUserEntity) -> Unit)? = null
        private var onExit: ((dialog: LiveRecommendDialog) -> Unit)? = null

        fun setOnItemClick(onItemClick: ((entity: RecommendUserEntity) -> Unit)?): Builder {
            this.onItemClick = onItemClick
            return this
        }

        fun setOnExit(onExit: ((dialog: LiveRecommendDialog) -> Unit)?): Builder {
            this.onExit = onExit
            return this
        }

        fun build(): LiveRecommendDialog {
            return LiveRecommendDialog(fragmentManager, onItemClick, onExit)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each row shows an avatar and a nickname. Live state comes only from whether item.live is
     * non-null: live users get the animated badge, the background block and their watching count,
     * while other users get neither and a fixed text in place of the count.
     */
    open class LiveRecommendDialogAdapter : BaseQuickAdapter<RecommendUserEntity, BaseViewHolder>(R.layout.item_live_recommend_dialog_list, null) {
        override fun convert(helper: BaseViewHolder, item: RecommendUserEntity) {
            helper.itemView.findViewById<AppCompatImageView>(R.id.iv_cover)?.let { view ->
                loadImage(view, item?.avatar)
            }
            val isLive = item?.live != null
            helper.itemView.findViewById<AppCompatImageView>(R.id.iv_living)?.let { view ->
                if (isLive) {
                    view.visibility = View.VISIBLE
                    loadImage(view, R.drawable.gif_living)
                } else {
                    view.visibility = View.GONE
                }
            }
            helper.itemView.findViewById<ConstraintLayout>(R.id.live_recommend_bg)?.visibility =
                    if (isLive) View.VISIBLE else View.GONE

            // The watching count is passed through safeParseInt before display, so a count of
            // "125" shows as 125.
            helper.itemView.findViewById<AppCompatTextView>(R.id.tv_watch_count)?.text = if (isLive) safeParseInt(item?.live?.watchingCount).toString() else "暂未开播"
            // The nickname id is taken from a different module's R class than the other views in
            // this row.
            helper.itemView.findViewById<AppCompatTextView>(com.easylive.secretchat.R.id.tv_nickname)?.text = item?.nickname
        }
    }
}
