/*
 * Lets a user set an ID login password, either straight after login or from elsewhere in the app.
 * Submitting checks both entries with PasswordValidator, requires them to match, and posts the MD5
 * hash through ApiHelper.postPasswordSet. On success it reloads the full user, passing the plain
 * password so the locally saved account list can be updated. When launched through startFromLogin,
 * the screen offers a next-step button instead of back and closes when an EmptyEvent arrives on
 * EventBus.
 */
package com.valvivio.video.activity_new.activity.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.ccvideo.R
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.b.f
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.valvivio.video.api.ApiHelper
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.bean.IDAccount
import com.valvivio.video.bean.user.User
import com.valvivio.video.bean.userinfo.UserFullEntity
import com.valvivio.video.mvp.event.EmptyEvent
import com.valvivio.video.observer.SimpleTextWatcher
import com.valvivio.video.prefs.AppPreferences
import com.valvivio.video.utils.DisplayUtils
import com.valvivio.video.utils.JsonUtils
import com.valvivio.video.utils.PasswordValidator
import com.valvivio.video.utils.ToastUtils
import com.valvivio.video.utils.UserInfoBinder
import com.valvivio.video.utils.password.toggleVisibility
import kotlinx.android.synthetic.main.activity_setting_id_password.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设置用户ID登录密码
 */
class SettingIDPasswordActivity : BaseActivity(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun startFromLogin(context: Context, name: String) {
            val intent = Intent(context, SettingIDPasswordActivity::class.java)
            intent.putExtra("intent_from_login_activity", true)
            intent.putExtra("key_user_name", name)
            context.startActivity(intent)
        }
    }

    private val name by lazy { intent.getStringExtra("key_user_name") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_id_password)
        setWhiteBarColor()
        setFullLightStatusBar()
        tv_common_title.setText(R.string.msg_login_set_password)
        bindListeners()

        // From login, the back arrow is made invisible while keeping its layout space, and the
        // title button becomes the way forward.
        if (intentFromLogin) {
            EventBus.getDefault().register(this)
            iv_common_back.visibility = View.INVISIBLE
            tv_title_fun.visibility = View.VISIBLE
            tv_title_fun.setText(R.string.splash_next_step)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same flag as in onCreate decides this, so register and unregister stay paired.
        if (intentFromLogin) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Any EmptyEvent posted while this screen is registered closes it on the main thread. Priority
     * 1 delivers the event here before default-priority subscribers on the same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEventMessage(event: EmptyEvent?) {
        finish()
    }

    private val intentFromLogin by lazy { intent.getBooleanExtra("intent_from_login_activity", false) }

    private fun bindListeners() {
        iv_common_back.setOnClickListener(this)
        show_confirm_password_iv.setOnClickListener(this)
        show_confirm_password_iv_again.setOnClickListener(this)
        confirm_btn.setOnClickListener(this)
        tv_title_fun.setOnClickListener(this)

        et_input.addTextChangedListener(textWatcher)
        et_input_again.addTextChangedListener(textWatcher)
    }

    override fun onClick(v: View?) {
        when {
            v == iv_common_back -> finish()

            v == show_confirm_password_iv -> {
                et_input.toggleVisibility(show_confirm_password_iv)
            }

            v == show_confirm_password_iv_again -> {
                et_input_again.toggleVisibility(show_confirm_password_iv_again)
            }

            v == confirm_btn -> {
                submitNewPassword()
            }

            v == tv_title_fun -> {
                // The next-step button passes a null password, so the user is reloaded and applied
                // but the saved account list is left unchanged.
                loadUserInfo(null)
            }
        }
    }

    /**
     * 设置新密码
     */
    private fun submitNewPassword() {
        val editable = et_input.text
        val editableAgain = et_input_again.text
        //校验密码合规性
        if (!PasswordValidator.isValid(this, editable.toString())) {
            return
        }
        if (!PasswordValidator.isValid(this, editableAgain.toString())) {
            return
        }
        // Each entry has already passed the validator on its own. For example, entries "abc123"
        // and "abc124" reach this check, show the mismatch toast and send nothing.
        if (!TextUtils.equals(editable, editableAgain)) {
            ToastUtils.show(this, R.string.msg_inconsistent_password)
            return
        }

        val params: MutableMap<String, String> = mutableMapOf()
        params["auth.authType"] = "NAME"
        //密码MD5加密
        val password = editable.toString()
        params["passwordNew"] = DisplayUtils.getMD5(password)
        ApiHelper.postPasswordSet(params, object : f<Any>() {
            // This records whether onSuccess ran, so that onFinish leaves the loading dialog up
            // for the follow-up user request. That request's own onFinish then dismisses it.
            private var succeeded = false

            override fun onSuccess(response: Response<Any>?) {
                succeeded = true
                // The plain password is forwarded only so updateAccountList can store it through
                // encodeToken. The server itself received only the MD5 hash.
                loadUserInfo(password)
            }

            override fun onFinish() {
                super.onFinish()
                if (!succeeded) {
                    dismissLoadingDialog()
                }
            }

            override fun onStart(request: Request<Any, out Request<Any, Request<*, *>>>?) {
                super.onStart(request)
                showLoadingDialog(R.string.loading_data, false, true)
            }

            override fun enableErrorToast(): Boolean {
                return true
            }
        })
    }

    private fun loadUserInfo(password: String?) {
        ApiHelper.getFullUser(this, name, object : f<UserFullEntity>() {
            override fun onSuccess(response: Response<UserFullEntity>?) {
                response?.body()?.let {
                    // From login, the fetched user is handed to UserInfoBinder.bind and this
                    // method does not finish the screen. Otherwise the application user is
                    // replaced, a success toast is shown and the screen closes.
                    if (intentFromLogin) {//从登录页进入
                        UserInfoBinder.bind(it.user, "LoginByPhone")
                    } else {//从登录页外进入
                        YZBApplication.setUser(it.user)
                        ToastUtils.show(mActivity, R.string.operate_success)
                        finish()
                    }
                    // This runs on both paths, and it returns at once when the password is null or
                    // empty.
                    updateAccountList(it.user, password)
                }
            }

            override fun onStart(request: Request<UserFullEntity, out Request<Any, Request<*, *>>>?) {
                super.onStart(request)
                // With a password, the dialog opened for postPasswordSet is still showing. A
                // second dialog is therefore opened only on the null-password path from the
                // next-step button.
                if (TextUtils.isEmpty(password)) {
                    showLoadingDialog(R.string.loading_data, false, true)
                }
            }

            override fun onFinish() {
                super.onFinish()
                dismissLoadingDialog()
            }

            override fun enableErrorToast(): Boolean {
                return true
            }
        })
    }

    /**
     * 在输入密码时触发
     * 让确认按钮有效或者无效
     */
    private val textWatcher by lazy {
        object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                val valid = !TextUtils.isEmpty(et_input.text) && !TextUtils.isEmpty(et_input_again.text)
                confirm_btn.isEnabled = valid
            }
        }
    }

    private val lastAccountList by lazy {
        var lastLoginAccountString: String? = AppPreferences.getInstance().get("key_id_account_list")
        // A null result falls back to an empty list, so the code below can add to it without null
        // checks.
        var lastAccountList: ArrayList<IDAccount>? = JsonUtils.fromJson(lastLoginAccountString, object : TypeToken<ArrayList<IDAccount>>() {}.type)
        lastAccountList ?: ArrayList<IDAccount>()
    }

    private fun updateAccountList(user: User, password: String?) {
        if (TextUtils.isEmpty(password)) {
            return
        }
        var hasBeen = false
        if (lastAccountList.isNotEmpty()) {
            // Accounts are matched by name. The first match is replaced with the current name,
            // encoded password and logo URL, so saving one account again keeps a single entry at
            // its old position.
            for ((index, tempAccount) in lastAccountList.withIndex()) {
                //如果有该账号的记录，头像和密码有可能会变化，则进行更新
                if (tempAccount.name.equals(user.name)) {
                    hasBeen = true
                    lastAccountList[index] = IDAccount(user.name, DisplayUtils.encodeToken(password!!), user.logourl)
                    break
                }
            }
        }

        //如果之前没进行过该账号的记录，则进行添加
        if (!hasBeen) {
            lastAccountList.add(IDAccount(user.name, DisplayUtils.encodeToken(password!!), user.logourl))
        }

        // The whole list, including other accounts' entries, is written back as JSON under the key
        // it was read from.
        AppPreferences.getInstance().put("key_id_account_list", JsonUtils.toJson(lastAccountList))
    }
}
