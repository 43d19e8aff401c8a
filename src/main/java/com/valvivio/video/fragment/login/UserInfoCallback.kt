/*
 * Finishes the user-info step of the login flow for a BaseLoginFragment. On a response with a
 * body, it marks the fragment loaded, binds the user under "LoginByPhone" and forwards the entity
 * to onUserInfoReceived. onFinish then closes the shared progress dialog: at once if nothing
 * loaded, otherwise after showing 100 for 800 ms.
 */
package com.valvivio.video.fragment.login

import com.lzy.okgo.b.f
import com.lzy.okgo.model.Response
import com.valvivio.video.bean.userinfo.UserFullEntity
import com.valvivio.video.utils.UserInfoBinder
import com.valvivio.video.utils.thread.postDelayed2

class UserInfoCallback(private val fragment: BaseLoginFragment) : f<UserFullEntity>() {

    override fun onSuccess(response: Response<UserFullEntity>?) {
        response?.body()?.let { userEntity ->
            fragment.userInfoLoaded = true
            UserInfoBinder.bind(userEntity.user, "LoginByPhone")
            fragment.onUserInfoReceived(userEntity)
        }
    }

    override fun onFinish() {
        super.onFinish()
        if (!fragment.userInfoLoaded) {
            fragment.progressDialog?.dismiss()
        } else {
            fragment.progressDialog?.updateProgress(100)
            postDelayed2({
                fragment.progressDialog?.dismiss()
            }, 800)
        }
    }
}
