/*
 * Shows a two-field password setup screen and posts the encoded password to the server. initView
 * wires the confirm, skip, back and both eye icons to onClick. It uses the IS_FROM_SETTING extra
 * to choose between a settings layout (title and back button) and a first-time layout (skip text
 * and hint). One text watcher on both fields keeps the confirm button enabled only while both hold
 * non-blank text. A confirm click runs submitPassword, whose checks gate requestSetPassword;
 * success finishes the screen and stores user_set_password as true, while skip or hardware back
 * store user_show_set_password as false.
 */
package com.valvivio.video.activity_new.activity.password

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.legacy.widget.Space

import com.ccvideo.R
import com.brivatix.common.util.PasswordUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.b.g
import com.lzy.okgo.model.Response
import com.valvivio.video.activity_new.base.BaseInjectActivity
import com.valvivio.video.api.ApiUrls
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.chat_new.base.BaseEntity
import com.valvivio.video.prefs.AppPreferences
import com.valvivio.video.utils.ToastUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps no view references: every getter below calls findViewById again, so views are fetched
 * fresh on each use, and onClick compares against those fresh lookups.
 */
open class BaseSetPasswordActivity : BaseInjectActivity(), View.OnClickListener {

    /**
     * Set once in initView from the intent; stays false when the extra is absent, which selects
     * the first-time layout.
     */
    private var isFromSetting = false
    /**
     * Eye-toggle state for the first field; starts false, so the first tap switches the field to
     * plain text.
     */
    private var isPasswordVisible = false
    /**
     * Same toggle state as above, kept separately for the confirmation field so the two eyes
     * switch independently.
     */
    private var isConfirmPasswordVisible = false

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_password
    }

    override fun initView() {
        getConfirmButton()?.setOnClickListener(this)
        getTitleFunText()?.setOnClickListener(this)
        getBackButton()?.setOnClickListener(this)
        getShowPasswordIcon()?.setOnClickListener(this)
        getShowConfirmPasswordIcon()?.setOnClickListener(this)
        setStatusHeight(getStatusSpace())
        initStatusBar()
        getCommonTitle()?.setText(R.string.msg_login_set_password)
        getTitleFunText()?.setText(R.string.splash_next_step)
        // The false default means any launch without this extra gets the skip option instead of a
        // back button.
        isFromSetting = intent.getBooleanExtra("IS_FROM_SETTING", false)
        if (isFromSetting) {
            getTitleFunText()?.visibility = View.GONE
            getCommonTitle()?.visibility = View.VISIBLE
            getBackButton()?.visibility = View.VISIBLE
            getFirstSetPsdText()?.visibility = View.GONE
        } else {
            getTitleFunText()?.visibility = View.VISIBLE
            getCommonTitle()?.visibility = View.GONE
            getBackButton()?.visibility = View.GONE
            getFirstSetPsdText()?.visibility = View.VISIBLE
        }
        // A single watcher object serves both fields, so an edit in either one re-evaluates the
        // button against the current text of both.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // For example, "abc" in the first field and "  " in the second trims to an empty
                // confirmation, so the button is disabled.
                getConfirmButton()?.isEnabled = isInputValid()
            }
        }
        getPasswordInput()?.addTextChangedListener(textWatcher)
        getConfirmPasswordInput()?.addTextChangedListener(textWatcher)
    }

    fun getStatusSpace() = findViewById<Space>(R.id.v_status_space)

    fun getConfirmButton() = findViewById<Button>(com.easylive.secretchat.R.id.confirm_btn)

    fun getTitleFunText() = findViewById<AppCompatTextView>(com.easylive.secretchat.R.id.tv_title_fun)

    fun getBackButton() = findViewById<AppCompatImageView>(com.easylive.secretchat.R.id.iv_common_back)


    fun getShowPasswordIcon() = findViewById<ImageView>(com.easylive.secretchat.R.id.show_password_iv)

    fun getShowConfirmPasswordIcon() = findViewById<ImageView>(com.easylive.secretchat.R.id.show_confirm_password_iv)

    fun getCommonTitle() = findViewById<AppCompatTextView>(com.easylive.secretchat.R.id.tv_common_title)

    fun getFirstSetPsdText() = findViewById<TextView>(R.id.first_set_psd_tv)

    fun getPasswordInput() = findViewById<EditText>(com.easylive.secretchat.R.id.et_input)

    fun getConfirmPasswordInput() = findViewById<EditText>(com.easylive.secretchat.R.id.et_input_agagin)


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(eventBus: EventBusMessage?) {
        if (!isFinishing) {
            if (eventBus != null) {
                val what = eventBus.what
            }
        }
    }

    /**
     * Trims every character at or below the space code from both ends, then returns true only when
     * both trimmed values are non-empty; it does not compare the two values, which submitPassword
     * does.
     */
    private fun isInputValid(): Boolean {
        val businessLicense = getPasswordInput()?.text.toString().trim { it <= ' ' }
        if (!TextUtils.isEmpty(businessLicense)) {
            val confirm = getConfirmPasswordInput()?.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(confirm)) {
                return true
            }
        }
        return false
    }

    /**
     * Checks run in a fixed order and stop at the first failure: mismatch first, then
     * PasswordUtils.isValidPassword, then the six-character minimum. For example, "abc12" typed
     * twice passes the match check and, if PasswordUtils accepts it, still fails on length 5.
     */
    private fun submitPassword() {
        val password = getPasswordInput()?.text.toString().trim { it <= ' ' }
        val confirm = getConfirmPasswordInput()?.text.toString().trim { it <= ' ' }
        if (confirm != password) {
            ToastUtils.show(applicationContext, R.string.msg_inconsistent_password)
            return
        }
        if (!PasswordUtils.isValidPassword(password)) {
            ToastUtils.show(applicationContext, R.string.msg_password_invalid)
            return
        }
        if (password.length < 6 || confirm.length < 6) {
            ToastUtils.show(applicationContext, R.string.msg_password_invalid)
            return
        }
        // Only the value returned by PasswordUtils.encodePassword is passed on; the typed text is
        // not sent as-is.
        requestSetPassword(PasswordUtils.encodePassword(password))
    }


    /**
     * The password goes in the form body of a POST. The request is tagged with this activity so
     * OkGo can address it by that tag.
     */
    private fun requestSetPassword(password: String?) {
        // The encoded value travels as the form field named password.
        OkGo.post<BaseEntity>(ApiUrls.getInitPasswordUrl()).tag(this)
                .params("password", password)
                .execute(object : g<BaseEntity>() {
                    override fun onSuccess(response: Response<BaseEntity>) {
                        val result = response.body()
                        Log.i("SetPasswordLog","result = "+result)
                        // Nothing happens when the body is null or the screen is already closing.
                        // finish() only schedules teardown, so the preference write after it still
                        // runs in this call.
                        if (result != null && !isFinishing) {
                            finish()
                            AppPreferences.getInstance(applicationContext).putBoolean("user_set_password",true)

                        }
                    }

                    // The server message is shown even while the activity is finishing, unlike the
                    // two handlers below.
                    override fun onLotusError(code: Int, message: String?) {
                        super.onLotusError(code, message)
                        Log.i("SetPasswordLog", "onLotusError(" + code + ", " + message + ")")
                        ToastUtils.show(this@BaseSetPasswordActivity, message)
                    }

                    // reterr is shown exactly as received, without URL decoding.
                    override fun onErrorInfo(retval: String, reterr: String) {
                        super.onErrorInfo(retval, reterr)
                        Log.i("SetPasswordLog", "onErrorInfo(" + retval + ", " + reterr + ")")
                        if (!isFinishing) {
                            ToastUtils.show(this@BaseSetPasswordActivity, reterr)
                        }
                    }

                    // Transport failures get a fixed network message shown through the application
                    // context rather than the activity.
                    override fun onError(response: Response<BaseEntity>) {
                        super.onError(response)
                        Log.i("SetPasswordLog", "onError(" + response + ")")
                        if (!isFinishing) {
                            ToastUtils.show(YZBApplication.getContext(), R.string.msg_network_bad_check_retry)
                        }
                    }
                })
    }


    override fun initData() {}

    //物理键的监听
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back clears user_show_set_password, the same flag the skip action clears, and returns
        // true so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) { // 按下的如果是BACK
            AppPreferences.getInstance(applicationContext).putBoolean("user_show_set_password", false)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onClick(view: View?) {
        when {
            // Skip closes the screen without calling submitPassword.
            view == getTitleFunText() -> {//下一步 跳过设置密码
                finish()
                AppPreferences.getInstance(applicationContext).putBoolean("user_show_set_password",false)
            }
            view == getConfirmButton() -> {//提交更改
                submitPassword()
            }
            view == getBackButton() -> {//退出
                finish()
            }
            view == getShowPasswordIcon() -> {//显示密码
                if (!isPasswordVisible) {//显示密码
                    getShowPasswordIcon()?.setImageResource(R.drawable.icon_show_psd)
                    isPasswordVisible = true
                    // Switching the transformation method changes how the text is displayed;
                    // setSelection on the next line puts the cursor back at the end of the text.
                    getPasswordInput()?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    getPasswordInput()?.setSelection(getPasswordInput()?.text.toString().length)
                } else {//隐藏密码
                    getShowPasswordIcon()?.setImageResource(R.drawable.icon_close_psd)
                    isPasswordVisible = false
                    getPasswordInput()?.transformationMethod = PasswordTransformationMethod.getInstance()
                    getPasswordInput()?.setSelection(getPasswordInput()?.text.toString().length)
                }
            }
            // Same toggle logic as the first eye icon, applied to the confirmation field and its
            // own flag.
            view == getShowConfirmPasswordIcon() -> {//显示密码
                if (!isConfirmPasswordVisible) {//显示密码
                    getShowConfirmPasswordIcon()?.setImageResource(R.drawable.icon_show_psd)
                    isConfirmPasswordVisible = true
                    getConfirmPasswordInput()?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    getConfirmPasswordInput()?.setSelection(getConfirmPasswordInput()?.text.toString().length)
                } else {//隐藏密码
                    getShowConfirmPasswordIcon()?.setImageResource(R.drawable.icon_close_psd)
                    isConfirmPasswordVisible = false
                    getConfirmPasswordInput()?.transformationMethod = PasswordTransformationMethod.getInstance()
                    getConfirmPasswordInput()?.setSelection(getConfirmPasswordInput()?.text.toString().length)
                }
            }
        }
    }


    companion object {
        private val TAG = BaseSetPasswordActivity::class.java.simpleName
    }
}
