/*
 * Lets a signed-in user change a name-based password. The old, new and repeated new password
 * fields share one watcher that enables the confirm button. The button then runs a validation
 * chain before posting the change. Views are looked up by id on every use rather than stored in
 * fields, so click handling compares the clicked view against fresh lookups. A loading dialog
 * opens when the request starts and is dismissed in onFinish. A successful response shows a toast
 * and closes the screen.
 */
package com.valvivio.video.activity_new.activity.password

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ccvideo.R
import com.lzy.okgo.b.f
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.valvivio.video.api.ApiHelper
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.observer.SimpleTextWatcher
import com.valvivio.video.utils.password.toggleVisibility
import com.valvivio.video.utils.PasswordValidator
import com.valvivio.video.utils.ToastUtils
import com.valvivio.video.utils.DisplayUtils as Utils
import java.util.HashMap

class ModifyIDPasswordActivity : BaseActivity(), View.OnClickListener {

    // 三个输入框都不为空时才能点击确认
    private val textWatcher by lazy { object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            val confirmBtn = findViewById<Button>(R.id.confirm_btn)
            // One watcher instance is registered on all three fields, so any edit re-checks every
            // field. For example, clearing only the repeat field disables the button even while
            // the other two still hold text.
            val enabled = !TextUtils.isEmpty(findViewById<EditText>(R.id.et_input_old).text) &&
                    !TextUtils.isEmpty(findViewById<EditText>(R.id.et_input_new).text) &&
                    !TextUtils.isEmpty(findViewById<EditText>(R.id.et_input_agagin).text)
            confirmBtn.isEnabled = enabled
        }
    }}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_id_password_actvitiy)
        setWhiteBarColor()
        setFullLightStatusBar()

        findViewById<AppCompatTextView>(R.id.tv_common_title).setText(R.string.update_password)
        // Listeners and watchers are bound after setContentView because every findViewById here
        // needs the inflated layout.
        this.bindClickListeners()
        this.bindTextWatchers()
    }

    private fun bindClickListeners() {
        findViewById<AppCompatImageView>(R.id.iv_common_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_show_old_password).setOnClickListener(this)
        findViewById<ImageView>(R.id.show_new_password_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.show_confirm_password_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forgetPassword).setOnClickListener(this)
        findViewById<Button>(R.id.confirm_btn).setOnClickListener(this)
    }

    private fun bindTextWatchers() {
        findViewById<EditText>(R.id.et_input_old).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.et_input_new).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.et_input_agagin).addTextChangedListener(textWatcher)
    }

    /**
     * The clicked view is matched by identity against each looked-up view in turn. A view not
     * listed here falls through the when, and nothing happens.
     */
    override fun onClick(view: View?) {
        when (view) {
            findViewById<AppCompatImageView>(R.id.iv_common_back) -> finish()
            // Each eye icon toggles only its own field and passes itself as the argument to
            // toggleVisibility.
            findViewById<ImageView>(R.id.iv_show_old_password) ->
                findViewById<EditText>(R.id.et_input_old).toggleVisibility(findViewById(R.id.iv_show_old_password))
            findViewById<ImageView>(R.id.show_new_password_iv) ->
                findViewById<EditText>(R.id.et_input_new).toggleVisibility(findViewById(R.id.show_new_password_iv))
            findViewById<ImageView>(R.id.show_confirm_password_iv) ->
                findViewById<EditText>(R.id.et_input_agagin).toggleVisibility(findViewById(R.id.show_confirm_password_iv))
            // This screen is not finished before the forgotten-password screen opens, so going
            // back returns here with the fields unchanged.
            findViewById<TextView>(R.id.tv_forgetPassword) -> startActivity(Intent(this, UnionIDWithPasswordActivity::class.java))
            findViewById<Button>(R.id.confirm_btn) -> submitPasswordChange()
        }
    }

    /**
     * Checks run in field order and stop at the first failure, so the user sees one message at a
     * time. The old password only has to be non-empty. Both new entries go through
     * PasswordValidator, each with its own empty-field message resource.
     */
    private fun submitPasswordChange() {
        val oldPassword = findViewById<EditText>(R.id.et_input_old).text
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show(this, R.string.msg_old_password_empty)
            return
        }

        val newPassword = findViewById<EditText>(R.id.et_input_new).text
        if (!PasswordValidator.validate(this, newPassword.toString(), R.string.msg_new_password_empty)) {
            return
        }

        val confirmPassword = findViewById<EditText>(R.id.et_input_agagin).text
        if (!PasswordValidator.validate(this, confirmPassword.toString(), R.string.msg_new_password_again_empty)) {
            return
        }

        // TextUtils.equals compares the contents of the two Editables as character sequences. For
        // example, "abc123" against "abc124" shows the inconsistent-password message and sends
        // nothing.
        if (!TextUtils.equals(newPassword, confirmPassword)) {
            ToastUtils.show(this, R.string.msg_inconsistent_password)
            return
        }

        // Only the old and new passwords are sent, each as the result of Utils.getMD5. The
        // repeated entry is used only in the local comparison above, and authType is always NAME.
        val params: MutableMap<String, String> = HashMap()
        params["auth.authType"] = "NAME"
        params["auth.password"] = Utils.getMD5(oldPassword.toString())
        params["passwordNew"] = Utils.getMD5(newPassword.toString())

        ApiHelper.postPasswordModify(params, object : f<Any>() {
            override fun onStart(request: Request<Any, out Request<Any, Request<*, *>>>?) {
                super.onStart(request)
                showLoadingDialog(null, false, true)
            }

            override fun onSuccess(response: Response<Any>?) {
                // The toast uses the application instance because finish() follows at once and
                // this activity is leaving.
                ToastUtils.show(YZBApplication.getInstance(), R.string.msg_update_password_success)
                finish()
            }

            override fun onFinish() {
                super.onFinish()
                dismissLoadingDialog()
            }

            // Returning true asks the callback base class to show its own error toast. No error
            // handler is overridden here, so a failed request leaves the screen open with the
            // typed fields intact.
            override fun enableErrorToast(): Boolean = true
        })
    }
}
