/*
 * Base fragment for login screens: subclasses supply the layout and login button, call
 * loginWithParams, and may override onUserInfoReceived. A login request goes through ApiHelper,
 * and success stores the session id and hands off to UserInfoCallback, which finishes the shared
 * progress dialog. A host-resolution failure while online starts a 60-second timer that resends
 * the request every 15 seconds. Once that timer expires, the next such failure posts
 * AppInitRunnable. The timer, retryCount and needsRetry are shared by the request callback and the
 * timer, and resetLoginState clears them.
 */
package com.valvivio.video.fragment.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.collection.ArrayMap
import com.ccvideo.R
import com.lzy.okgo.OkGo
import com.lzy.okgo.b.f
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.valvivio.video.api.ApiHelper
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.BaseFragment
import com.valvivio.video.bean.LoginEntity
import com.valvivio.video.bean.userinfo.UserFullEntity
import com.valvivio.video.dialog.InitProgressDialog
import com.valvivio.video.prefs.AppPreferences
import com.valvivio.video.utils.NetworkInfo2
import com.valvivio.video.utils.ToastUtils

abstract class BaseLoginFragment : BaseFragment() {

    /**
     * Count of host-resolution failures since the last reset; zero marks a fresh attempt, which
     * gates creating the dialog, showing the loading tip and dismissing in onFinish.
     */
    private var retryCount = 0
    /**
     * Set only when the countdown runs out, so the next host-resolution failure posts
     * AppInitRunnable instead of waiting on the timer.
     */
    private var needsRetry = false
    /**
     * Becomes true only after a response with a body, which keeps onFinish from dismissing the
     * dialog while user info is still loading.
     */
    private var loginSucceeded = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Public so UserInfoCallback can push it to 100 and dismiss it.
     */
    var progressDialog: InitProgressDialog? = null
    private val requestParams = ArrayMap<String, String>()
    private var viewCache: HashMap<Int, View?>? = null
    private var configStore: AppPreferences? = null
    /**
     * Set by UserInfoCallback.onSuccess and read in its onFinish to choose between immediate and
     * delayed dismissal.
     */
    var userInfoLoaded = false

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getLoginButton(): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only builds the timer; it is started by the first retryable failure in onError.
        startCountDownTimer()
        // Read in onError to decide whether a host-resolution failure is retried.
        configStore = AppPreferences.getInstance(context)
    }

    private fun startCountDownTimer() {
        // 60-second run with 1-second ticks; progress shows elapsed seconds plus 10, so 0 s shows
        // 10 and 45 s shows 55.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.i("initCountDownTimer", (millisUntilFinished/1000).toString() + "秒")
                progressDialog?.updateProgress(((60000 -millisUntilFinished)/1000).toInt() + 10)
                // Resends the login when elapsed whole seconds are a multiple of 15, e.g. 15000 ms
                // left gives 45 s elapsed and a request; the first tick, at about 0 s elapsed,
                // also qualifies.
                if (((60000 -millisUntilFinished)/1000).toInt().rem(15) == 0) {
                    Log.i("initCountDownTimer", "执行了我")
                    requestLogin()
                }
            }

            override fun onFinish() {
                // Marks that the full minute has passed, then makes one last attempt.
                this@BaseLoginFragment.needsRetry = true
                requestLogin()
            }
        }
    }

    fun loginWithParams(params: Map<String, String>) {
        // The params are copied so timer-driven retries resend the same set.
        loginSucceeded = false
        requestParams.clear()
        requestParams.putAll(params)
        requestLogin()
    }

    private fun requestLogin() {
        // Retries keep retryCount above zero, so they reuse the dialog already shown instead of
        // stacking new ones.
        if (retryCount == 0) {
            progressDialog = InitProgressDialog()
            progressDialog?.show(childFragmentManager, InitProgressDialog::class.java.name)
        }

        ApiHelper.loginWithParams(this, requestParams, object : f<LoginEntity>() {
            override fun onStart(request: Request<LoginEntity, out Request<Any, Request<*, *>>>) {
                super.onStart(request)
                if (retryCount == 0) {
                    showLoadingTip(R.string.loading_data, false, true)
                    getLoginButton().isEnabled = false
                }
            }

            override fun onSuccess(response: Response<LoginEntity>?) {
                // Any success clears the retry state and stops the timer.
                retryCount = 0
                needsRetry = false
                cancelCountDownTimer()
                response?.let { resultData ->
                    val loginEntity = resultData.body()
                    // A null body leaves loginSucceeded false, so onFinish dismisses the dialog.
                    if (loginEntity != null) {
                        AppPreferences.getInstance().apply {
                            setSessionId(loginEntity.sessionId)
                        }

                        loginSucceeded = true
                        progressDialog?.updateProgress(70)
                        // Login takes the dialog to 70; UserInfoCallback takes it the rest of the
                        // way.
                        requestUserInfo(loginEntity.name)
                    }
                }
            }

            override fun onLotusError(errorCode: Int, errorMsg: String?) {
                super.onLotusError(errorCode, errorMsg)
                errorMsg?.let {
                    ToastUtils.show(YZBApplication.getInstance(), it)
                }
            }

            override fun onError(response: Response<LoginEntity>?) {
                super.onError(response)
                if (null != response && response.exception != null && !TextUtils.isEmpty(response.exception.message)) {
                    if (response.exception.message?.startsWith("Unable to resolve host", false) == true) {
                        // An unresolvable host with no connection is reported as a network error
                        // and not retried.
                        if (!NetworkInfo2.isNetworkAvailable(mActivity)) {
                            resetLoginState()
                            ToastUtils.show(mActivity, R.string.network_error_please_check_network_status)
                            return
                        }

                        // urlLength holds whether the stored homeGuideUrl is empty, or null when
                        // there is no store or no value; either case stops retrying.
                        val urlLength = configStore?.getString("homeGuideUrl")?.let { url ->
                            TextUtils.isEmpty(url)
                        }

                        if (urlLength == null || urlLength) {
                            resetLoginState()
                            return
                        }

                        retryCount++
                        if (needsRetry) {
                            val okGo = OkGo.getInstance()
                            okGo.delivery.post(AppInitRunnable)
                        } else if (retryCount == 1) {
                            // The reference is dropped on cancel, so once cancelled this does
                            // nothing until onViewCreated builds a new timer.
                            countDownTimer?.start()
                        }
                    } else {
                        // Other errors end retrying; the toast depends on substrings of the
                        // message, and unmatched messages show nothing.
                        resetLoginState()
                        if (response.exception.message?.contains("Failed to connect", false) == true) {
                            ToastUtils.show(mActivity, R.string.network_error_please_check_network_status)
                        } else if (response.exception.message?.contains("SSL handshake aborted", false) == true) {
                            ToastUtils.show(mActivity, R.string.please_retry_sever_aborted)
                        } else if (response.exception.message?.contains("network error", false) == true) {
                            ToastUtils.show(mActivity, R.string.please_retry_login_fail)
                        }
                    }
                } else {
                    // With no response, exception or message, retrying stops without a toast.
                    resetLoginState()
                }
            }

            override fun onFinish() {
                super.onFinish()
                resetLoadingState()
                getLoginButton().isEnabled = true

                // The dialog stays up while a retry is pending or while user info loads after a
                // successful login.
                if (!loginSucceeded && retryCount == 0) {
                    progressDialog?.dismiss()
                }
            }
        })
    }

    private fun requestUserInfo(userName: String) {
        ApiHelper.getFullUser(this, userName, UserInfoCallback(this))
    }

    /**
     * Called by UserInfoCallback after the user is bound; the default does nothing.
     */
    open fun onUserInfoReceived(userEntity: UserFullEntity) {
        // 子类重写此方法处理用户信息
    }

    /**
     * Clears the retry state and stops the timer; called on terminal errors and in onDestroy.
     */
    fun resetLoginState() {
        retryCount = 0
        needsRetry = false
        cancelCountDownTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its ticks cannot trigger login requests after the fragment is gone.
        resetLoginState()
    }

    private fun cancelCountDownTimer() {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    // Looks up views by id, caching them until the view is destroyed
    open fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A cached null is treated as a miss, so a failed lookup is tried again on the next call.
        var view: View? = viewCache!![viewId]
        if (view == null) {
            // Returns null before the view exists, and nothing is cached in that case.
            val rootView = getView() ?: return null
            view = rootView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not be returned for the next
        // one.
        clearViewCache()
    }
}
