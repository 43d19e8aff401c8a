/*
 * Shows a dropdown of IDAccount entries under an anchor view and reports the tapped account
 * through DataCallback. show posts the build to the anchor, then creates a PopWindow whose content
 * holds a RecyclerView. When that view is created, an IDAccountAdapter is attached that keeps a
 * reference to the popup. Tapping a row dismisses the popup first and then calls onSelected with
 * that row's account.
 */
package com.valvivio.video.view.popwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ccvideo.R
import com.valvivio.video.adapter.base_adapter.AdapterItem
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter
import com.valvivio.video.bean.IDAccount
import com.valvivio.video.utils.DisplayUtils

object PopWindowUtils {

    /**
     * Shows a popup below the anchor listing the given accounts; more than four entries
     * get a fixed height so the list scrolls.
     */
    @JvmStatic
    fun show(anchorView: View, list: List<IDAccount>?, onDataCallback: DataCallback) {
        if (list == null || list.isEmpty()) {
            return
        }
        val context = anchorView.getContext()
        // The anchor's width is read inside this Runnable, so the popup uses the width measured
        // when the post runs, not when show was called.
        anchorView.post(object : Runnable {
            override fun run() {
                PopWindow.create(context)
                    .setContentView(R.layout.layout_recycler_view)
                    .setWidth(anchorView.getMeasuredWidth())
                    .setHeight(if (list.size > 4) DisplayUtils.dp2px(context, 192f) else ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnViewListener(object : PopWindow.OnCreateListener {
                        override fun onViewCreated(view: View?, popWindow: PopWindow?) {
                            val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view)
                            // The adapter receives the popup so each row can close it on a click.
                            val adapter = IDAccountAdapter(context, onDataCallback, popWindow!!)
                            recyclerView.setAdapter(adapter)
                            recyclerView.setLayoutManager(LinearLayoutManager(context))
                            adapter.setList(list)
                        }
                    })
                    .apply().showAtAnchorView(anchorView, 2, 0, 0, DisplayUtils.dp2px(context, 12f))
            }
        })
    }

    /**
     * Binds each account's name and logo into a row and turns a row tap into a dismiss followed by
     * the callback.
     */
    class IDAccountAdapter(context: Context, val onDataCallback: DataCallback, val basePopup: BasePopup<PopWindow>) : CommonBaseRvAdapter<IDAccount>(context) {

        override fun getAdapterItem(i: Int): AdapterItem<IDAccount> {
            return object : AdapterItem<IDAccount> {
                override fun getLayoutRes(): Int {
                    return R.layout.item_history_id_account
                }

                /**
                 * Nothing is set up per view here, because all binding happens in onBindData.
                 */
                override fun onBindView(holder: CommonBaseRVHolder<IDAccount>?) {
                }

                override fun onBindData(holder: CommonBaseRVHolder<IDAccount>, data: IDAccount, position: Int) {
                    holder.setText(R.id.tv_id, data.name)
                    holder.setImageUrl(R.id.iv_head, data.logoUrl)

                    // The listener is replaced on every bind and captures that bind's data, so a
                    // recycled row reports the account it currently shows.
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Because the popup is dismissed before onSelected runs, the callback
                            // always sees it already closed.
                            basePopup.dismiss()
                            onDataCallback.onSelected(data)
                        }
                    })
                }
            }
        }
    }

    /**
     * The caller receives the chosen account here.
     */
    interface DataCallback {
        fun onSelected(data: IDAccount)
    }
}
