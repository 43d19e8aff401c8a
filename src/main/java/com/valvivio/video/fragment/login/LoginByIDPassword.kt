/*
 * Signs in with an account ID and password through BaseLoginFragment.loginWithParams, and
 * remembers accounts that signed in here as a JSON list in AppPreferences under
 * key_id_account_list. The list is read once, lazily, and feeds the account popup, which fills
 * both fields from the chosen entry. login() checks the fields, sends an MD5 of the password, and
 * keeps the plain password in a field. When user info arrives, onUserInfoReceived uses that field
 * to add a new account or refresh an existing account's logo, then writes the whole list back.
 */
package com.valvivio.video.fragment.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.ccvideo.R
import com.google.gson.reflect.TypeToken
import com.valvivio.video.bean.IDAccount
import com.valvivio.video.bean.userinfo.UserFullEntity
import com.valvivio.video.observer.SimpleTextWatcher
import com.valvivio.video.prefs.AppPreferences
import com.valvivio.video.utils.DisplayUtils
import com.valvivio.video.utils.JsonUtils
import com.valvivio.video.utils.ToastUtils
import com.valvivio.video.utils.password.toggleVisibility
import com.valvivio.video.view.popwindow.PopWindowUtils
import kotlinx.android.synthetic.main.fragment_layout_login_by_id.*

class LoginByIDPassword : BaseLoginFragment(), View.OnClickListener {

    // Parsed on first use from preferences; when JsonUtils returns null it falls back to an empty
    // list, so later loops and adds need no null checks.
    private val lastAccountList by lazy {
        JsonUtils.fromJson<ArrayList<IDAccount>>(
            AppPreferences.getInstance().getString("key_id_account_list"),
            object : TypeToken<ArrayList<IDAccount>>() {}.type) ?: arrayListOf()
    }

    private val textWatcher by lazy {
        object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                // Login stays enabled only while both fields hold text; clearing either field
                // after filling both disables it again.
                btn_login.isEnabled = !TextUtils.isEmpty(et_id.text) && !TextUtils.isEmpty(et_password.text)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_layout_login_by_id

    override fun getLoginButton(): View = btn_login

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wires the click and text listeners and starts with the login button disabled until both
        // fields are filled.
        cancelCountDownTimer()

        // With no remembered accounts the arrow is hidden but still takes up its space, because it
        // is INVISIBLE rather than GONE.
        if (lastAccountList.isEmpty()) iv_union_account_arrow.visibility = View.INVISIBLE
    }

    private fun cancelCountDownTimer() {
        iv_union_account_arrow.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        iv_change_input_type.setOnClickListener(this)

        et_id.addTextChangedListener(textWatcher)
        et_password.addTextChangedListener(textWatcher)
        btn_login.isEnabled = false
    }

    override fun onClick(v: View?) {
        if (v == iv_union_account_arrow) {
            showAccountPopup()
        } else if (v == iv_change_input_type) {
            et_password.toggleVisibility(iv_change_input_type)
        } else if (v == btn_login) {
            login()
        }
    }

    private fun showAccountPopup() {
        PopWindowUtils.show(rl_id_container, lastAccountList, object : PopWindowUtils.DataCallback {
            override fun onSelected(account: IDAccount) {
                et_id.setText(account.name)
                // The token was written by onUserInfoReceived through encodeToken and is turned
                // back into the password text here.
                et_password.setText(DisplayUtils.decodeToken(account.token))
            }
        })
    }

    private fun login() {
        val context = et_id.context
        val idText = et_id.text
        if (TextUtils.isEmpty(idText)) {
            ToastUtils.showToast(context, R.string.hint_id_can_not_be_null)
            return
        }

        val passwordText = et_password.text
        if (TextUtils.isEmpty(passwordText)) {
            ToastUtils.showToast(context, R.string.msg_password_empty)
            return
        }

        val loginParams = mutableMapOf<String, String>()

        val password = passwordText.toString()
        val id = idText.toString()

        loginParams["auth.authType"] = "NAME"
        // Only the MD5 digest of the password is sent, and the typed ID travels as auth.token.
        loginParams["auth.password"] = DisplayUtils.md5(password)
        loginParams["auth.token"] = id

        // Kept so that onUserInfoReceived can store this account after a successful login.
        this.password = password

        loginWithParams(loginParams)
    }

    private var password: String? = null

    override fun onUserInfoReceived(userFullEntity: UserFullEntity) {
        var find = false
        // Matches by user name; on a match only the logo URL is updated and the saved token stays
        // as it was.
        for (account in lastAccountList) {
            if (account.name == userFullEntity.user.name) {
                account.logoUrl = userFullEntity.logoUrl
                find = true
                break
            }
        }

        // Remember a new account so it shows up in the account popup
        val password = password
        // Appends only when the name was not found and login() in this instance captured a
        // password, so names are not duplicated.
        if (password != null && !find) lastAccountList.add(IDAccount(userFullEntity.user.name,
            DisplayUtils.encodeToken(password), userFullEntity.logoUrl))

        // The whole list is rewritten every time, so a logo refresh on an existing entry is saved
        // as well.
        AppPreferences.getInstance().putString("key_id_account_list", JsonUtils.toJson(lastAccountList))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        fun create() = LoginByIDPassword()
    }
}
