/*
 * Picks which reset-password fragment to show for the current user. If the user's auth list holds
 * a phone entry, that entry's token goes straight to FragmentUnionIDWithPhone. Otherwise
 * FragmentNotUnionIDWithPhone is shown, and when it calls back through onConfirmed, the saved
 * login phone number is used instead. Both paths change the title and swap the fragment in one
 * container.
 */
package com.valvivio.video.activity_new.activity.password

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.ccvideo.R
import com.valvivio.video.activity_new.fragment.FragmentNotUnionIDWithPhone
import com.valvivio.video.activity_new.fragment.FragmentUnionIDWithPhone
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.prefs.Preferences

class UnionIDWithPasswordActivity : BaseActivity(), View.OnClickListener, FragmentNotUnionIDWithPhone.BtnClickCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_union_id_with_password)
        setWhiteBarColor()
        setFullLightStatusBar()

        findViewById<AppCompatImageView>(R.id.iv_common_back).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_common_title).setText(R.string.forget_password)

        // 取第一个类型为 phone 的认证信息
        var phone = ""
        var isBind = false
        // A null current user or a null auth list leaves isBind false, so the not-bound fragment
        // is shown. Only the first phone entry counts, because the loop breaks on it.
        YZBApplication.getCurrentUser()?.let { user ->
            user.auth?.let { auths ->
                for (userInfo in auths) {
                    if (userInfo.type == "phone") {
                        isBind = true
                        phone = userInfo.token
                        break
                    }
                }
            }
        }

        if (isBind) {
            this.showResetPasswordFragment(phone)
        } else {
            replaceFragment(FragmentNotUnionIDWithPhone.newInstance())
        }
    }

    override fun onClick(view: View?) {
        when(view) {
            findViewById<AppCompatImageView>(R.id.iv_common_back) -> finish()
        }
    }

    /**
     * 使用登录手机号进入重置密码界面
     */
    override fun onConfirmed() {
        // On this path the auth list had no phone entry, so the number stored under
        // login_phone_number is read from Preferences instead.
        val phone = Preferences.getInstance().getString("login_phone_number")
        this.showResetPasswordFragment(phone)
    }

    private fun showResetPasswordFragment(phone: String) {
        findViewById<AppCompatTextView>(R.id.tv_common_title).setText(R.string.reset_password)
        replaceFragment(FragmentUnionIDWithPhone.newInstance(phone))
    }

    private fun replaceFragment(fragment: Fragment) {
        // The transaction is committed without addToBackStack, so each call replaces the previous
        // fragment outright. Pressing back then leaves the activity instead of returning to the
        // earlier fragment.
        supportFragmentManager.beginTransaction().replace(me.bzcoder.mediapicker.R.id.container, fragment).commit()
    }
}
