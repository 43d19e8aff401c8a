/*
 * Password management menu with an ID-password item and, for users who have a phone auth entry, a
 * phone item. hasAuthType scans the current user's auth list; it decides whether the phone row is
 * shown and which screen the ID row opens. Phone-row taps are throttled and run checkPasswordInit.
 * That GET asks whether a password is already initialised and keeps a loading dialog up for the
 * length of the request. It then opens ManagePasswordActivity or SetPasswordActivity, and server
 * errors appear as toasts.
 */
package com.valvivio.video.activity_new.activity.password

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.ccvideo.R
import com.lzy.okgo.OkGo
import com.lzy.okgo.b.g
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.valvivio.flavor.activity.SetPasswordActivity
import com.valvivio.video.activity_new.activity.setting.SettingIDPasswordActivity
import com.valvivio.video.api.ApiUrls
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.bean.change_psd.CheckPsdEntity
import com.valvivio.video.observer.BaseObserver
import com.valvivio.video.utils.ToastUtils
import com.valvivio.video.utils.rx.RxViewClick

import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/**
 * 功能描述: 密码管理
 */

class ManagePasswordSelectorActivity : BaseActivity(), View.OnClickListener {

    /**
     * setContentView must run before every findViewById call below. The back and ID rows use plain
     * click listeners, while the phone row gets its own Rx click stream.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_password_seletor)
        setWhiteBarColor()
        setFullLightStatusBar()
        findViewById<AppCompatTextView>(R.id.tv_common_title).setText(R.string.psd_manage)
        initListeners()
        // Without a phone auth entry the row is hidden and no click stream is attached to it.
        if (!hasAuthType("phone")) {
            findViewById<TextView>(R.id.tv_item_phone).visibility = View.GONE
        } else {
            // throttleFirst passes the first tap and drops further taps for one second, so taps at
            // 0 ms and 400 ms start only one request.
            RxViewClick.clicks(findViewById<TextView>(R.id.tv_item_phone)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : BaseObserver<Any>() {
                    override fun onNext(value: Any) {
                        super.onNext(value)
                        //查询手机号密码是否存在
                        checkPasswordInit(SelectType.PHONE)
                    }
                })
        }
    }

    /**
     * 初始化点击事件
     */
    private fun initListeners() {
        findViewById<View>(R.id.iv_common_back).setOnClickListener(this)
        findViewById<View>(R.id.tv_item_id).setOnClickListener(this)
    }


    /**
     * 点击事件处理
     *
     * @param view view
     */
    override fun onClick(view: View?) {
        if (view == findViewById<View>(R.id.iv_common_back)) {
            finish()
        } else if (view == findViewById<View>(R.id.tv_item_id)) {
            // With a name auth entry the user goes to the modify screen. Otherwise the setup
            // screen receives the current user's name, or null when no user is loaded.
            if (hasAuthType("name")) {//进入修改页面
                startActivity(Intent(this, ModifyIDPasswordActivity::class.java))
            } else {
                // 进入设置页面
                startActivity(Intent(this, SettingIDPasswordActivity::class.java).putExtra("key_user_name", YZBApplication.getCurrentUser()?.name))
            }
        }
    }

    /**
     * 返回用户是否绑定过手机号和证件号
     *
     * @param type
     * @return true 绑定过 false 未绑定
     */
    private fun hasAuthType(type: String): Boolean {
        // Returns false when there is no user or no auth list and true at the first entry whose
        // type matches exactly. For example, an auth list with only type "phone" gives false for
        // "name".
        val user = YZBApplication.getCurrentUser()
        if (user != null && user.auth != null) {
            val list = user.auth
            for (collection in list) {
                if (type == collection.type) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 查询密码是否存在
     *
     */
    private fun checkPasswordInit(type: SelectType?) {
        // The request carries no parameters and is tagged with this activity.
        OkGo.get<CheckPsdEntity>(ApiUrls.getCheckInitPasswordUrl())
                .tag(this)
                .execute(object : g<CheckPsdEntity>() {
                    override fun onStart(request: Request<CheckPsdEntity, out Request<Any, Request<*, *>>>?) {
                        super.onStart(request)
                        // The dialog opened here is closed in onFinish.
                        showLoadingDialog(null, false, true)
                    }

                    override fun onSuccess(response: Response<CheckPsdEntity>) {
                        val entity = response.body()
                        // When init is false, the set-password screen gets IS_FROM_SETTING set to
                        // true, the same key BaseSetPasswordActivity reads to choose its settings
                        // layout.
                        if (entity.init)
                            startActivity(Intent(this@ManagePasswordSelectorActivity, ManagePasswordActivity::class.java))
                        else
                            startActivity(Intent(this@ManagePasswordSelectorActivity, SetPasswordActivity::class.java).putExtra("IS_FROM_SETTING", true))
                    }

                    override fun onErrorInfo(retval: String?, reterr: String?) {
                        super.onErrorInfo(retval, reterr)
                        if (reterr != null && !isFinishing) {
                            // The error text is URL-decoded as UTF-8 before display, so "a%20b" is
                            // shown as "a b".
                            ToastUtils.show(applicationContext, URLDecoder.decode(reterr, "UTF-8"))
                        }
                    }

                    override fun onLotusError(code: Int, message: String?) {
                        super.onLotusError(code, message)
                        if (message != null && !isFinishing) {
                            // Unlike reterr above, this message is shown without decoding.
                            ToastUtils.show(applicationContext, message)
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        dismissLoadingDialog()
                    }
                })
    }

    private enum class SelectType {
        PHONE, ID
    }
}
