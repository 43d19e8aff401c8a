/*
 * Signs in with a country code, a phone number and a password through
 * BaseLoginFragment.loginWithParams. When the view is created, the code label is set by
 * DisplayUtils.setCountryCode and the phone field is filled from the saved login_phone_number.
 * Tapping the label opens CountryCodeListActivity, and onActivityResult reads the chosen code back
 * from shared preferences rather than from the result Intent. One text watcher drives both the
 * clear button's visibility and the login button's enabled state. submitLogin runs its checks in
 * order and stops at the first failure with a toast.
 */
package com.valvivio.video.fragment.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.view.View
import com.ccvideo.R
import com.valvivio.video.activity.list.CountryCodeListActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.observer.SimpleTextWatcher
import com.valvivio.video.prefs.AppPreferences
import com.valvivio.video.utils.DisplayUtils
import com.valvivio.video.utils.IntParser
import com.valvivio.video.utils.PasswordValidator
import com.valvivio.video.utils.ToastUtils
import com.valvivio.video.utils.password.toggleVisibility
import kotlinx.android.synthetic.main.fragment_layout_login_by_phone.*

/**
 * 手机号码 + 密码登录
 */
class LoginByPhonePassword : BaseLoginFragment(), View.OnClickListener {

    private val textWatcher by lazy {
        object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                // Visibility is compared before it is set, so it changes only when the field moves
                // between empty and non-empty.
                if (TextUtils.isEmpty(et_phone.text)) {
                    if (iv_clearNumber.visibility != View.INVISIBLE) iv_clearNumber.visibility = View.INVISIBLE
                } else {
                    if (iv_clearNumber.visibility != View.VISIBLE) iv_clearNumber.visibility = View.VISIBLE
                }
                // Enabled only while both the phone and password fields hold text.
                btn_login.isEnabled = !TextUtils.isEmpty(et_phone.text) && !TextUtils.isEmpty(et_password.text)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_layout_login_by_phone

    override fun getLoginButton(): View = btn_login

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancelCountDownTimer()

        DisplayUtils.setCountryCode(view.context, null, tv_countryCode)

        var phoneNumber = AppPreferences.getInstance().getString("login_phone_number", "")
        // Only a split into exactly two parts is used, and only its second part goes into the
        // field; any other result leaves the field empty.
        var fullPhone: Array<String>? = IntParser.splitPhone(phoneNumber)
        if (fullPhone != null && fullPhone.size == 2) {
            et_phone.setText(fullPhone[1])
            // Moves the cursor to the end of the restored number.
            Selection.setSelection(et_phone.text as Spannable, et_phone.text.length)
        }

        // Starts disabled; the watcher turns it back on once both fields hold text.
        btn_login.isEnabled = false
    }

    private fun cancelCountDownTimer() {
        tv_countryCode.setOnClickListener(this)

        iv_clearNumber.setOnClickListener(this)
        iv_show_password.setOnClickListener(this)
        btn_login.setOnClickListener(this)

        et_phone.addTextChangedListener(textWatcher)
        et_password.addTextChangedListener(textWatcher)
    }


    override fun onClick(v: View?) {
        if (v == tv_countryCode) {
            if (v != null) {
                val context = v.context
                val titleIntent = Intent(context, CountryCodeListActivity::class.java)
                // Request code 17 is the one that onActivityResult checks for.
                startActivityForResult(titleIntent, 17)
            }
        } else if (v == iv_clearNumber) {
            et_phone.setText("")
        } else if (v == iv_show_password) {
            et_password.toggleVisibility(iv_show_password)
        } else if (v == btn_login) {
            submitLogin()
        }
    }

    private fun submitLogin() {
        var phoneText = et_phone.text
        val context = et_phone.context
        if (TextUtils.isEmpty(phoneText)) {
            ToastUtils.showToast(context, R.string.msg_phone_number_empty)
            return
        }

        // Runs only after the emptiness check; an invalid number shows its own message, and the
        // password is not checked.
        if (!PasswordValidator.isValidPhone(phoneText.toString())) {
            ToastUtils.showToast(context, R.string.msg_phone_number_invalid)
            return
        }

        var passwordText = et_password.text
        if (TextUtils.isEmpty(passwordText)) {
            ToastUtils.showToast(context, R.string.msg_password_empty)
            return
        }

        // Drops the first character of the label and joins with an underscore; for example, "+86"
        // and "12345" give "86_12345". The same string is sent as auth.phone and as auth.token.
        val countryCodePhone = tv_countryCode.text.toString().substring(1) + "_" + phoneText

        val loginParams = mutableMapOf<String, String>()
        loginParams["auth.authType"] = "PHONE"

        loginParams["auth.phone"] = countryCodePhone
        // As in the ID login, only the MD5 digest of the password is sent.
        loginParams["auth.password"] = DisplayUtils.md5(passwordText.toString())
        loginParams["auth.phoneAuthType"] = "PASSWORD"
        loginParams["auth.token"] = countryCodePhone

        loginWithParams(loginParams)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            // The chosen code is read from preferences, defaulting to "+86" when none is stored,
            // and the returned Intent is ignored.
            val countryCode = YZBApplication.getSp().getString("countryCode", "+86")
            tv_countryCode.text = countryCode
        }
    }

    companion object Factory {
        @JvmStatic
        fun create() = LoginByPhonePassword()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
