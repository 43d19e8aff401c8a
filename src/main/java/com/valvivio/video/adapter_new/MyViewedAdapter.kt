/*
 * Fills rows for watched videos in item_my_view_video_layout with a thumbnail, title, duration,
 * date and a permission label. getAdapterItem supplies an AdapterItem to the shared base adapter,
 * and all of the row filling happens in its onBindData.
 */
package com.valvivio.video.adapter_new

import android.content.Context
import android.widget.TextView
import com.ccvideo.R
import com.valvivio.video.adapter.base_adapter.AdapterItem
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter
import com.valvivio.video.bean.video2.MyViewedVideoEntity
import com.valvivio.video.utils.DisplayUtils
import com.valvivio.video.utils.TimeUtils

class MyViewedAdapter(context: Context) : CommonBaseRvAdapter<MyViewedVideoEntity>(context) {

    /**
     * A new anonymous AdapterItem is built on every call whatever the position, so every row uses
     * the same layout and binding.
     */
    override fun getAdapterItem(position: Int): AdapterItem<MyViewedVideoEntity> {
        return object : AdapterItem<MyViewedVideoEntity> {

            override fun onBindData(holder: CommonBaseRVHolder<MyViewedVideoEntity>?, entity: MyViewedVideoEntity?, position: Int) {
                bindViewData(holder, entity, position)
            }

            /**
             * Expects a non-null holder and entity; the !! operators throw NullPointerException if
             * either is null.
             */
            fun bindViewData(holder: CommonBaseRVHolder<MyViewedVideoEntity>?, entity: MyViewedVideoEntity?, position: Int) {
                holder!!.setImage(R.id.iv_video_image, entity!!.thumbUrl)
                holder.setText(R.id.tv_video_title, entity.title)
                // duration is multiplied by 1000 before formatting, so a stored 90 reaches
                // formatDuration as 90000.
                holder.setText(R.id.tv_video_duration, TimeUtils.formatDuration(mContext, entity.duration * 1000))
                holder.setText(R.id.tv_video_time, TimeUtils.formatDate(entity.startTime, "yyyy-MM-dd"))
                val tvState = holder.getView(R.id.tv_video_state) as TextView

                // Only permissions 0, 2, 3, 4 and 7 set an icon and label. Any other value, such
                // as 1, leaves tvState with whatever text and drawable its previous binding gave
                // it.
                when(entity.permission){
                    0 ->{
                        DisplayUtils.setTextViewDrawable(mContext, tvState, R.drawable.icon_user_video_0)
                        tvState.setText(R.string.permission_public)
                    }
                    2 ->{
                        DisplayUtils.setTextViewDrawable(mContext, tvState, R.drawable.icon_user_video_private)
                        tvState.setText(R.string.permission_private)
                    }
                    3 ->{
                        DisplayUtils.setTextViewDrawable(mContext, tvState, R.drawable.icon_user_video_perm_friend)
                        tvState.setText(R.string.permission_friends)
                    }
                    4 ->{
                        DisplayUtils.setTextViewDrawable(mContext, tvState, R.drawable.icon_user_video_perm_part_friend)
                        tvState.setText(R.string.permission_part_friends)
                    }
                    7 ->{
                        DisplayUtils.setTextViewDrawable(mContext, tvState, R.drawable.icon_user_video_not_free)
                        tvState.setText(R.string.live_or_video_pay)
                    }
                }

            }

            override fun getLayoutRes(): Int {
                return R.layout.item_my_view_video_layout
            }

            override fun onBindView(holder: CommonBaseRVHolder<MyViewedVideoEntity>?) {

            }
        }

    }
}
