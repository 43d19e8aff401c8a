/*
 * Lets a user confirm the phone number passed in the fragment arguments with an SMS code and then
 * set a new password. newInstance stores the number, and onViewCreated shows it and wires the
 * clicks and text watchers. The timer button requests a code and keeps the returned sms_id in
 * smsId. Submit checks the two passwords, verifies the typed code against that sms_id, and only
 * when verification succeeds calls resetPassword, which posts the new password's MD5 and reopens
 * SettingActivity. The send request must succeed before submitting, otherwise verification carries
 * smsId's initial 0.
 */
package com.valvivio.video.activity_new.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ccvideo.R
import com.lzy.okgo.OkGo
import com.lzy.okgo.b.f
import com.lzy.okgo.b.g
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.valvivio.video.activity.SettingActivity
import com.valvivio.video.api.ApiHelper
import com.valvivio.video.api.ApiUrls
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.phone.SendCodeEntity
import com.valvivio.video.bean.phone.VerifyCodeEntity
import com.valvivio.video.observer.SimpleTextWatcher
import com.valvivio.video.utils.PasswordValidator
import com.valvivio.video.utils.ToastUtils
import com.valvivio.video.utils.DisplayUtils as Utils
import com.valvivio.video.utils.password.toggleVisibility
import com.valvivio.video.view.TimeButton
import java.net.URLDecoder
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import kotlin.properties.Delegates

class FragmentUnionIDWithPhone : Fragment(), View.OnClickListener {

    companion object {
        /**
         * The argument key here must match the one onViewCreated reads back, or the screen shows
         * no usable number.
         */
        fun newInstance(phoneNumber: String): Fragment = FragmentUnionIDWithPhone().apply {
            arguments = Bundle().apply {
                putString("bind_phone_number", phoneNumber)
            }
        }
    }

    /**
     * Stays 0 until a send request succeeds, and is overwritten by each later successful send, so
     * verification always uses the most recently issued id.
     */
    private var smsId = 0

    // Enables the submit button only when the code and both password fields are filled in
    private val textWatcher by lazy {
        object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                // The watcher is attached only in onViewCreated, so requireView() resolves the
                // layout that owns these fields; the views are looked up again on every keystroke.
                val btn = requireView().findViewById<Button>(R.id.submit_btn)
                val verificationEt = requireView().findViewById<EditText>(R.id.verification_et)
                val passwordEt = requireView().findViewById<EditText>(R.id.password_et)
                val etInputAga = requireView().findViewById<EditText>(R.id.et_input_agagin)
                // Only checks for non-empty text, e.g. code "1234", password "abc" and an empty
                // confirmation give false and keep submit disabled; whether the passwords match is
                // checked later, on submit.
                val enable = !TextUtils.isEmpty(verificationEt.text) && !TextUtils.isEmpty(passwordEt.text) && !TextUtils.isEmpty(etInputAga.text)
                btn.isEnabled = enable
            }
        }
    }

    /**
     * Delegates.notNull makes any read before onViewCreated assigns it throw
     * IllegalStateException.
     */
    private var mPhoneNumber: String by Delegates.notNull()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_layout_union_id_with_phone, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing, the null-safe call yields null and toString() turns it into
        // the text "null" rather than throwing.
        val phone = arguments?.getString("bind_phone_number").toString()
        mPhoneNumber = phone
        requireView().findViewById<TextView>(R.id.tv_phone).apply {
            text = mPhoneNumber
        }
        requireView().findViewById<TimeButton>(R.id.new_time_btn).apply {
            setOnClickListener(this@FragmentUnionIDWithPhone)
        }
        requireView().findViewById<ImageView>(R.id.show_password_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.show_confirm_password_iv).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.submit_btn).setOnClickListener(this)

        requireView().findViewById<EditText>(R.id.verification_et).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.password_et).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.et_input_agagin).addTextChangedListener(textWatcher)
    }

    /**
     * Matches the clicked view by equality against fresh lookups of each control; a null view
     * matches no branch and nothing happens.
     */
    override fun onClick(view: View?) {
        when (view) {
            requireView().findViewById<TimeButton>(R.id.new_time_btn) -> sendSmsCode()
            requireView().findViewById<ImageView>(R.id.show_password_iv) -> {
                requireView().findViewById<EditText>(R.id.password_et).toggleVisibility(requireView().findViewById(R.id.show_password_iv))
            }
            requireView().findViewById<ImageView>(R.id.show_confirm_password_iv) -> {
                requireView().findViewById<EditText>(R.id.et_input_agagin).toggleVisibility(requireView().findViewById(R.id.show_confirm_password_iv))
            }
            requireView().findViewById<Button>(R.id.submit_btn) -> verifySmsCode()
        }
    }

    private fun sendSmsCode() {
        val params = HttpParams()
        // The random value in [0,1) is turned into text the same way for the signature and for the
        // "random" parameter, so both carry identical text.
        val random = Math.random()
        var sign: String? = null
        val phone = mPhoneNumber
        try {
            // Request signature: MD5 of the app secret, the random value and the phone number
            sign = Utils.getMD5("exampleappYOUR_APP_SECRET" + random + phone)
        } catch (e: NoSuchAlgorithmException) {
            // On failure sign stays null and the request below is still built and sent with it.
            e.printStackTrace()
        }

        params.put("phone", phone)
        params.put("appkey", "exampleapp")
        params.put("random", "$random")
        params.put("sign", sign)
        params.put("type", "1")
        OkGo.get<SendCodeEntity>(ApiUrls.getSmsSendUrl()).tag(this)
            .params(params)
            .execute(false, object : g<SendCodeEntity>() {
                override fun onSuccess(response: Response<SendCodeEntity>) {
                    val entity = response.body()
                    // Skips all view, resource and state work when the response arrives after the
                    // fragment has been removed.
                    if (isAdded) {
                        requireView().findViewById<TimeButton>(R.id.new_time_btn).startCountdown()
                        smsId = entity!!.sms_id
                        // Masks the middle digits, e.g. "13812345678" becomes "138" + "****" +
                        // "5678"; substring(7) throws if the number is shorter than 7 characters.
                        ToastUtils.show(YZBApplication.getInstance(), resources.getString(R.string.verify_code_send).toString() + mPhoneNumber.substring(0, 3) + "****" + mPhoneNumber.substring(7))
                    }
                }

                override fun onErrorInfo(retval: String?, reterr: String?) {
                    super.onErrorInfo(retval, reterr)
                    // Server-supplied error text wins and is URL-decoded before display; the known
                    // error codes are only consulted when that text is empty.
                    if (!TextUtils.isEmpty(reterr)) {
                        ToastUtils.show(YZBApplication.getInstance(), URLDecoder.decode(reterr, "UTF-8"))
                    } else if (retval == "E_SMS_INTERVAL") {
                        ToastUtils.show(YZBApplication.getInstance(), R.string.msg_get_sms_duration_too_short)
                    } else if (retval == "E_SMS_SERVICE") {
                        ToastUtils.show(YZBApplication.getInstance(), R.string.msg_server_exception_retry)
                    }
                }
            })
    }

    private fun verifySmsCode() {
        // Validation runs before any network call, so a mismatch never consumes the SMS code.
        val context = requireView().findViewById<EditText>(R.id.password_et).context
        val password = requireView().findViewById<EditText>(R.id.password_et).text
        val confirmedPassword = requireView().findViewById<EditText>(R.id.et_input_agagin).text
        // The infix or is not short-circuiting, so both emptiness checks run even when the first
        // one fails.
        if (!PasswordValidator.checkNotEmpty(context, password.toString(), R.string.msg_new_password_empty)
            or !PasswordValidator.checkNotEmpty(context, confirmedPassword.toString(), R.string.msg_new_password_again_empty)
        ) {
            return
        }
        // TextUtils.equals compares character content, so two different Editable objects with the
        // same text count as equal.
        if (!TextUtils.equals(password, confirmedPassword)) {
            ToastUtils.show(context, R.string.msg_inconsistent_password)
            return
        }
        val params = HttpParams()
        params.put("sms_id", smsId)
        // Strips leading and trailing whitespace and control characters, e.g. " 1234\n" is sent as
        // "1234".
        params.put("sms_code", requireView().findViewById<EditText>(R.id.verification_et).text.toString().trim { it <= ' ' })
        params.put("authtype", "phone")
        OkGo.get<VerifyCodeEntity>(ApiUrls.getSmsVerifyUrl()).tag(this)
            .params(params)
            .execute(object : g<VerifyCodeEntity>() {
                override fun onSuccess(response: Response<VerifyCodeEntity>) {
                    // success
                    if (view != null) resetPassword()
                }

                override fun onError(response: Response<VerifyCodeEntity>?) {
                    super.onError(response)
                    ToastUtils.show(YZBApplication.getInstance(), R.string.msg_verify_failed)
                }

                // A merge-conflict code gets its own message; any other text is URL-decoded, and a
                // decoding failure is swallowed so no toast appears.
                override fun onErrorInfo(retval: String, reterr: String) {
                    super.onErrorInfo(retval, reterr)
                    if ("E_AUTH_MERGE_CONFLICTS" == reterr) {
                        ToastUtils.show(YZBApplication.getInstance(), R.string.msg_error_auth_conflicts)
                    } else {
                        try {
                            ToastUtils.show(YZBApplication.getInstance(), URLDecoder.decode(reterr, "UTF-8"))
                        } catch (e: Exception) {
                        }

                    }
                }
            })
    }

    /**
     * Repeats the same checks because the fields can be edited while the verification request is
     * outstanding.
     */
    private fun resetPassword() {
        val context = requireView().findViewById<EditText>(R.id.password_et).context
        val password = requireView().findViewById<EditText>(R.id.password_et).text
        val confirmedPassword = requireView().findViewById<EditText>(R.id.et_input_agagin).text
        if (!PasswordValidator.checkNotEmpty(context, password.toString(), R.string.msg_new_password_empty)
            or !PasswordValidator.checkNotEmpty(context, confirmedPassword.toString(), R.string.msg_new_password_again_empty)
        ) {
            return
        }
        if (!TextUtils.equals(password, confirmedPassword)) {
            ToastUtils.show(context, R.string.msg_inconsistent_password)
            return
        }
        val params = HashMap<String, String>()
        params["auth.authType"] = "NAME"
        params["auth.nameAuthType"] = "PASSWORD"
        // Only the digest from Utils.getMD5 is put into the request, never the typed password
        // text.
        val newPassword = Utils.getMD5(password.toString())
        params["passwordNew"] = newPassword
        params["phone"] = mPhoneNumber
        ApiHelper.postPasswordReset(params, object : f<Any>() {
            override fun onSuccess(response: Response<Any>?) {
                ToastUtils.show(YZBApplication.getInstance(), R.string.msg_reset_password_success)
                // activity is null once the fragment is detached, in which case the toast still
                // shows but no navigation happens.
                activity?.apply {
                    this@FragmentUnionIDWithPhone.startActivity(Intent(this, SettingActivity::class.java).apply {
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing SettingActivity in the task
                        // has every activity above it finished, which closes this screen's host
                        // when it sits above it.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    })
                }
            }

            override fun enableErrorToast(): Boolean {
                return true
            }
        })
    }
}
