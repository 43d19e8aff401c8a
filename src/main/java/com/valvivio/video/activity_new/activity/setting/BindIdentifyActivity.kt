/*
 * Lets the user bind a name-and-password account to the current user. The confirm button is
 * enabled only while both fields hold text. Tapping it validates the input, hashes the password
 * with DisplayUtils.getMD5 and posts the binding through ApiHelper. On success the activity
 * returns RESULT_OK to its caller and finishes, while the clear, visibility and back views share
 * the same onClick dispatcher.
 */
package com.valvivio.video.activity_new.activity.setting

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.ccvideo.R
import com.lzy.okgo.b.f
import com.lzy.okgo.model.Response
import com.valvivio.video.api.ApiHelper
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.observer.SimpleTextWatcher
import com.valvivio.video.utils.DisplayUtils
import com.valvivio.video.utils.KeyboardUtils
import com.valvivio.video.utils.PasswordValidator
import com.valvivio.video.utils.ToastUtils
import com.valvivio.video.utils.password.toggleVisibility
import kotlinx.android.synthetic.main.activity_bind_identify.*

/**
 * 绑定身份认证帐号
 */
class BindIdentifyActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_identify)
        setWhiteBarColor()
        setFullLightStatusBar()
        tv_common_title.setText(R.string.bind_account_hint)
        bindListeners()
    }

    private fun bindListeners() {
        confirm_btn.setOnClickListener(this)
        iv_delete.setOnClickListener(this)
        show_confirm_password_iv.setOnClickListener(this)
        iv_common_back.setOnClickListener(this)

        et_input_id.addTextChangedListener(textWatcher)
        et_input_password.addTextChangedListener(textWatcher)
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against the synthetic references, and a view that matches
        // none of them is ignored.
        when {
            v == confirm_btn -> {
                submitBinding()
            }
            v == iv_delete -> {
                // Clearing the ID fires the text watcher, which disables the confirm button again.
                et_input_id.setText("")
            }
            v == show_confirm_password_iv -> {
                et_input_password.toggleVisibility(show_confirm_password_iv)
            }
            v == iv_common_back -> {
                finish()
            }
        }
    }

    /**
     * 在输入ID和密码时触发
     * 让确认按钮有效或者无效
     */
    private val textWatcher by lazy {
        object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // This only requires both fields to be non-empty. The password format is checked
                // later in submitBinding, so an enabled button does not mean a request will be
                // sent.
                val valid = !TextUtils.isEmpty(et_input_id.text) && !TextUtils.isEmpty(et_input_password.text)
                confirm_btn.isEnabled = valid
            }
        }
    }

    private fun submitBinding() {
        val name = et_input_id.text
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, R.string.hint_id_can_not_be_null)
            return
        }

        val password = et_input_password.text
        // A false result from PasswordValidator.isValid aborts the submit, and this method shows
        // no message of its own for a bad password.
        if (!PasswordValidator.isValid(this, password.toString())) {
            return
        }

        KeyboardUtils.hide(et_input_id)

        val params = HashMap<String, String>()
        // The typed ID is sent as auth.token under auth type NAME, and the password is sent only
        // in hashed form.
        params["auth.authType"] = "NAME"
        params["auth.token"] = name.toString()
        //密码MD5加密
        params["auth.password"] = DisplayUtils.getMD5(password.toString())
        ApiHelper.postBindAccount(params, object : f<Any>() {
            override fun onSuccess(response: Response<Any>?) {
                ToastUtils.show(mActivity, R.string.msg_account_bind_success)
                // RESULT_OK tells a caller that started this screen for a result that the binding
                // succeeded. A failed request leaves the screen open.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun enableErrorToast(): Boolean {
                return true
            }
        })
    }

}
