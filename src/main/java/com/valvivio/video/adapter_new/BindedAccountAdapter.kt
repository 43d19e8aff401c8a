/*
 * Shows the user's linked accounts in a RecyclerView, where each UnionAccount's itemType picks the
 * row: 0 gives an account row, any other value gives the add-account row. In normal mode, tapping
 * another account logs in with its name, stores the returned session id and fetches the full user
 * profile, which UserInfoBinder saves. The row whose name matches currentUserName shows the
 * selected icon. In edit mode, the other rows show a delete icon that asks for confirmation, calls
 * the unbind API and removes the entry from list. Account rows read editMode only when they are
 * bound, so a change shows up only after the rows are bound again.
 */
package com.valvivio.video.adapter_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ccvideo.R
import com.lzy.okgo.b.f
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.valvivio.video.activity_new.activity.setting.BindIdentifyActivity
import com.valvivio.video.api.ApiHelper
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.LoginEntity
import com.valvivio.video.bean.user.UnionAccount
import com.valvivio.video.bean.userinfo.UserFullEntity
import com.valvivio.video.prefs.AppPreferences
import com.valvivio.video.utils.DialogUtils
import com.valvivio.video.utils.ToastUtils
import com.valvivio.video.utils.UserInfoBinder
import com.valvivio.video.view.player.stats.PlayStatsManager
import java.util.LinkedHashMap

class BindedAccountAdapter(
    val context: Context,
    val list: ArrayList<UnionAccount>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by ContentViewHolder.bind when a row is bound, and by the add row's click listener at
     * click time; while it is true, the add row ignores taps.
     */
    var editMode = false
    /**
     * Name of the signed-in user, read once in init. Rows compare account.name against it to
     * choose the selected icon, to hide the delete icon and to decide whether a tap switches
     * accounts.
     */
    val currentUserName: String

    init {
        val user = YZBApplication.getCurrentUser()
        currentUserName = user.name
    }

    /**
     * Logs in again with the account's name as a NAME-type token; the LinkedHashMap keeps the two
     * parameters in insertion order.
     */
    private fun switchAccount(account: UnionAccount) {
        val params = LinkedHashMap<String, String>()
        params["auth.authType"] = "NAME"
        params["auth.token"] = account.name
        ApiHelper.loginWithParams(this, params, object : f<LoginEntity>() {
            override fun onStart(request: Request<LoginEntity, out Request<Any, Request<*, *>>>?) {
                super.onStart(request)
                ToastUtils.showWithDuration(
                    YZBApplication.getInstance(),
                    YZBApplication.getInstance().getString(R.string.changing_account_hint),
                    Toast.LENGTH_SHORT
                )
            }

            override fun onSuccess(response: Response<LoginEntity>?) {
                ToastUtils.showWithDuration(
                    YZBApplication.getInstance(),
                    YZBApplication.getInstance().getString(R.string.change_success),
                    Toast.LENGTH_SHORT
                )
                PlayStatsManager.getInstance().reset()

                // If the response or its body is null, no session id is saved and no profile is
                // loaded.
                response?.body()?.let { entity ->
                    AppPreferences.getInstance().apply {
                        setSessionId(entity.sessionId)
                    }
                    // The profile is fetched by the name the server returned, not by the name of
                    // the tapped account.
                    loadUserInfo(entity.name)
                }
            }

            override fun onLotusError(code: Int, errorMsg: String?) {
                super.onLotusError(code, errorMsg)
                // A null error message shows no toast.
                errorMsg?.let {
                    ToastUtils.show(YZBApplication.getInstance(), it)
                }
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    /**
     * Saves the fetched user through UserInfoBinder with the source tag "LoginByPhone"; a null
     * response or body saves nothing.
     */
    class UserInfoCallback : f<UserFullEntity>() {
        override fun onSuccess(response: Response<UserFullEntity>?) {
            response?.body()?.let {
                UserInfoBinder.saveUser(it.user, "LoginByPhone")
            }
        }
    }

    private fun loadUserInfo(name: String) {
        ApiHelper.getFullUser(this, name, UserInfoCallback())
    }

    /**
     * Cancel does nothing; only confirm goes on to deleteAccount.
     */
    private fun showDeleteDialog(context: Context, account: UnionAccount) {
        DialogUtils.showConfirmDialog(context, R.string.confirm_delete, object : DialogUtils.OnConfirmListener() {
            override fun onConfirm() {
                deleteAccount(account)
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * Sends the account name as the unbind parameter; the callback's enableErrorToast override
     * returns true.
     */
    private fun deleteAccount(account: UnionAccount) {
        val params = LinkedHashMap<String, String>()
        params["name"] = account.name
        ApiHelper.postUnbindAccount(params, object : f<Any>() {
            override fun onSuccess(response: Response<Any>?) {
                account.let {
                    // remove drops the first element equal to account; if there is none, the list
                    // stays the same but every row is still redrawn.
                    list.remove(it)
                    notifyDataSetChanged()
                }
            }

            override fun enableErrorToast(): Boolean {
                return true
            }
        })

    }

    /**
     * 0 selects the account-row layout and any other value the add-account layout (see
     * onCreateViewHolder).
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0)
            ContentViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.multi_account_rv_item, parent, false)
            )
        else AddAccountViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.multi_account_add_account, parent, false)
        )

    }

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * Both holder types get the same UnionAccount; the add row's bind ignores it and only sets a
     * click listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            holder.bind(list[position])
        } else if (holder is AddAccountViewHolder) {
            holder.bind(list[position])
        }
    }

    inner class AddAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(account: UnionAccount) {
            itemView.setOnClickListener {
                val ctx = context
                if (!editMode) {
                    if (ctx is Activity) {
                        // The hosting Activity receives request code 17 in its result callback
                        // when BindIdentifyActivity finishes.
                        ctx.startActivityForResult(Intent(ctx, BindIdentifyActivity::class.java),17)
                    }
                }
            }
        }
    }

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivHead = itemView.findViewById<ImageView>(R.id.iv_head)
        private val ivDelete = itemView.findViewById<ImageView>(com.easylive.secretchat.R.id.iv_delete)
        private val tvNickName = itemView.findViewById<TextView>(R.id.tv_nick_name)
        private val tvId = itemView.findViewById<TextView>(R.id.tv_id)

        /**
         * Example: with editMode false and account.name equal to currentUserName, ivDelete shows
         * the selected icon with no click action, and tapping the row does nothing. With editMode
         * true, that same row hides ivDelete.
         */
        fun bind(account: UnionAccount) {
            Glide.with(itemView.context)
                .load(account.logoUrl)
                .into(ivHead)

            tvNickName.text = account.nickname
            tvId.text = account.name

            if (editMode) {
                if (currentUserName == account.name) {
                    ivDelete.visibility = View.INVISIBLE
                } else {
                    ivDelete.setImageResource(R.mipmap.icon_delete_black)
                    ivDelete.visibility = View.VISIBLE
                    ivDelete.setOnClickListener {
                        showDeleteDialog(ivDelete.context, account)
                    }
                }

                // Holders are reused, so a holder bound earlier in normal mode would still switch
                // accounts on tap unless this listener is cleared.
                itemView.setOnClickListener(null)
            } else {
                if (currentUserName == account.name) {
                    ivDelete.setImageResource(R.mipmap.icon_account_selected)
                    ivDelete.visibility = View.VISIBLE
                    // Drops any delete listener left over from an edit-mode binding of this reused
                    // holder.
                    ivDelete.setOnClickListener(null)
                } else {
                    ivDelete.visibility = View.INVISIBLE
                }

                itemView.setOnClickListener {
                    if (currentUserName != account.name) {
                        switchAccount(account)
                    }
                }
            }
        }
    }

    companion object

}
