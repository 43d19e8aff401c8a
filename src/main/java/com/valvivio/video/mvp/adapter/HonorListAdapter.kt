/*
 * Binds a ranked list of contributors into RecyclerView rows inflated from honor_list_item. The
 * first three positions get a rank badge and an avatar frame, which Glide loads from a cached
 * preference string, falling back to a bundled frame. Later positions show the rank as text
 * instead. Stealth users are masked, the noble level picks a badge, and spike mode swaps in an
 * alternate row layout. The setters only store values and never notify the adapter, so callers
 * must trigger a rebind themselves after changing data or mode.
 */
package com.valvivio.video.mvp.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ccvideo.R
import com.valvivio.video.mvp.bean.ContributorListBean
import com.valvivio.video.prefs.AppPreferences
import com.valvivio.video.utils.UserInfoBinder
import kotlinx.android.synthetic.main.honor_list_item.view.*

class HonorListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Null is treated as an empty list: getItemCount returns zero and onBindViewHolder returns
    // early.
    private var contributors: ArrayList<ContributorListBean>? = null
    // Takes effect only for beans whose canSurpass is also set, and only on rows bound after the
    // change.
    private var spikeMode: Boolean = false
    private var contributorListener: HonorListAdapter.OnContributorSelectListener? = null

    private var itemClickListener: OnItemClickListener? = null

    // Keeps the caller's list reference as is, so edits to that list appear only once the adapter
    // is notified.
    fun setContributors(contributors: ArrayList<ContributorListBean>?) {
        this.contributors = contributors
    }

    fun setSpikeMode(spikeMode: Boolean) {
        this.spikeMode = spikeMode
    }

    fun getContributorListener(): HonorListAdapter.OnContributorSelectListener? {
        return contributorListener
    }

    fun setContributorListener(contributorListener: HonorListAdapter.OnContributorSelectListener?) {
        this.contributorListener = contributorListener
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun getItemClickListener(): OnItemClickListener? {
        return itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.honor_list_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contributors?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no list set, binding stops here and the recycled row keeps whatever it last showed.
        val bean = contributors?.get(position) ?: return
        // Rows are recycled, so the frame image is cleared and user_info_ll is re-shown here; a
        // stealth row hides it later, and without this reset the next user bound into that view
        // would stay hidden.
        holder.itemView.iv_avatar_frame.setImageResource(0)
        holder.itemView.user_info_ll.visibility = View.VISIBLE

        // Positions 0, 1 and 2 follow the same steps and differ only in the rank drawable, the
        // preference key suffix and the fallback frame.
        if (position == 0) {
            holder.itemView.ranking_iv.visibility = View.VISIBLE
            holder.itemView.iv_avatar_frame.visibility = View.VISIBLE
            holder.itemView.ranking_tv.visibility = View.GONE
            holder.itemView.ranking_iv.setImageResource(R.drawable.icon_con_rank_first)
            val cache =
                AppPreferences.getInstance().getString("living_contribution_zong_1", "")
            // An empty or missing cached value uses the bundled frame directly; otherwise Glide
            // loads the cached string and shows the bundled frame while loading.
            if (TextUtils.isEmpty(cache)) {
                holder.itemView.iv_avatar_frame.setImageResource(R.mipmap.icon_rice_roll_contributor_1th_avatar_frame_2)
            } else {
                Glide.with(holder.itemView)
                    .asDrawable()
                    .placeholder(R.mipmap.icon_rice_roll_contributor_1th_avatar_frame_2)
                    .load(cache)
                    .into(holder.itemView.iv_avatar_frame)
            }
        } else if (position == 1) {
            holder.itemView.ranking_iv.visibility = View.VISIBLE
            holder.itemView.iv_avatar_frame.visibility = View.VISIBLE
            holder.itemView.ranking_tv.visibility = View.GONE
            holder.itemView.ranking_iv.setImageResource(R.drawable.icon_con_rank_second)
            val cache =
                AppPreferences.getInstance().getString("living_contribution_zong_2", "")
            if (TextUtils.isEmpty(cache)) {
                holder.itemView.iv_avatar_frame.setImageResource(R.mipmap.icon_rice_roll_contributor_2th_avatar_frame_2)
            } else {
                Glide.with(holder.itemView)
                    .asDrawable()
                    .placeholder(R.mipmap.icon_rice_roll_contributor_2th_avatar_frame_2)
                    .load(cache)
                    .into(holder.itemView.iv_avatar_frame)
            }
        } else if (position == 2) {
            holder.itemView.ranking_iv.visibility = View.VISIBLE
            holder.itemView.iv_avatar_frame.visibility = View.VISIBLE
            holder.itemView.ranking_tv.visibility = View.GONE
            holder.itemView.ranking_iv.setImageResource(R.drawable.icon_con_rank_third)
            val cache =
                AppPreferences.getInstance().getString("living_contribution_zong_3", "")
            if (TextUtils.isEmpty(cache)) {
                holder.itemView.iv_avatar_frame.setImageResource(R.mipmap.icon_rice_roll_contributor_3th_avatar_frame_2)
            } else {
                Glide.with(holder.itemView)
                    .asDrawable()
                    .placeholder(R.mipmap.icon_rice_roll_contributor_3th_avatar_frame_2)
                    .load(cache)
                    .into(holder.itemView.iv_avatar_frame)
            }
        } else {
            // From position 3 onward the badge and frame are hidden and the rank is shown
            // one-based, so position 3 displays "4".
            holder.itemView.ranking_iv.visibility = View.GONE
            holder.itemView.iv_avatar_frame.visibility = View.GONE
            holder.itemView.ranking_tv.visibility = View.VISIBLE
            holder.itemView.ranking_tv.text = (position + 1).toString()
        }
        // The listener is fetched when the click happens, so a listener set after binding still
        // receives it, and a null listener makes the click do nothing.
        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                getItemClickListener()?.onItemClick(position);
            }
        })
        holder.itemView.contributor_tv.text = bean.user.nickname
        holder.itemView.contribute_value.text = bean.value.toString()
        holder.itemView.contribute_tv.text = String.format(
            holder.itemView.context.getString(R.string.rice_rank_count),
            bean.value
        )

        holder.itemView.contribute_photo.setIsVip(bean.user.cert)
        UserInfoBinder.bindGender(holder.itemView.user_gender_tv, bean.user.gender)
        // The same binder is called with 1 for the user level and 2 for the VIP level.
        UserInfoBinder.bindLevel(holder.itemView.user_level_tv, 1, bean.user.level)
        UserInfoBinder.bindLevel(holder.itemView.user_vip_level_iv, 2, bean.user.vipLevel)
        // This runs after bindLevel, so the view always ends up showing the plain level number as
        // its text.
        holder.itemView.user_level_tv.text = bean.user.level.toString()

        // This comes after the top-three setup and setIsVip(cert) so that it overrides them: the
        // frame, info line, name, avatar and VIP flag are all replaced for hidden users.
        if (bean.user.stealth) {
            holder.itemView.iv_avatar_frame.visibility = View.GONE
            holder.itemView.user_info_ll.visibility = View.GONE
            holder.itemView.contributor_tv.setText(R.string.mystery_man)
            holder.itemView.contribute_photo.setIsVip(0)
            holder.itemView.contribute_photo.setImageResource(R.drawable.ic_mystery_man)
        } else {
            UserInfoBinder.loadAvatar(
                holder.itemView.context, bean.user.logoUrl,
                holder.itemView.contribute_photo
            )
        }

        // This view is hidden on every row, whatever the bean holds.
        holder.itemView.user_vip_author_iv.visibility = View.GONE
        val resId: Int
        // Noble levels 1 to 7 each pick a badge; any other value, such as 0 or 8, gives 0, which
        // hides the badge below.
        resId = when (bean.user.nobleLevel) {
            1 -> {
                R.drawable.ic_vip_comment1
            }
            2 -> {
                R.drawable.ic_vip_comment2

            }
            3 -> {
                R.drawable.ic_vip_comment3
            }
            4 -> {
                R.drawable.ic_vip_comment4
            }
            5 -> {
                R.drawable.ic_vip_comment5
            }
            6 -> {
                R.drawable.ic_vip_comment6
            }
            7 -> {
                R.drawable.ic_vip_comment7
            }
            else -> 0
        }
        if (resId != 0) {
            holder.itemView.user_vip_noble_iv.setImageResource(resId)
            holder.itemView.user_vip_noble_iv.visibility = View.VISIBLE
        } else {
            holder.itemView.user_vip_noble_iv.visibility = View.GONE
        }

        // Hands the bean bound to this row to the contributor listener, which is looked up at
        // click time.
        holder.itemView.spikeItem.setOnClickListener {
            getContributorListener()?.onContributorSelected(bean)
        }

        // Both branches set both layouts so that a recycled row never keeps the previous row's
        // mode. For example, spikeMode true with canSurpass false still shows the normal list.
        if (spikeMode && bean.canSurpass) {
            holder.itemView.normalList_ll.visibility = View.GONE
            holder.itemView.spikeList_ll.visibility = View.VISIBLE
        } else {
            holder.itemView.normalList_ll.visibility = View.VISIBLE
            holder.itemView.spikeList_ll.visibility = View.GONE
        }
    }

    // Receives the adapter position of a tapped row.
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    // Receives the contributor whose spikeItem was tapped.
    interface OnContributorSelectListener {
        fun onContributorSelected(contributor: ContributorListBean)
    }
}
