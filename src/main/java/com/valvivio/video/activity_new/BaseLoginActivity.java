/*
 * Hosts the sign-in screen: a fragment container that starts on a login-type selector, three
 * third-party sign-in buttons and a footer with two tappable agreement links. Subclasses supply
 * what the register and forgot-password taps open. A third-party tap creates that service's
 * helper, and its AuthCallback.onComplete hands the returned Bundle to loginWithThirdParty, which
 * posts the tokens to the server. The server reply leads to the ID/password setup screen, the
 * phone-binding screen or loadUserInfo, which drives the progress dialog. The EventBus
 * subscription made in initView and dropped in onDestroy lets an EmptyEvent open the home screen,
 * and the activity then finishes on its next onStop.
 */
package com.valvivio.video.activity_new;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.systembar.util.SystemBarHelper;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.sns.callback.AuthCallback;
import com.valvivio.sns.qq.QQAuthHelper;
import com.valvivio.sns.weibo.WeiboAuthHelper;
import com.valvivio.sns.weixin.WeixinAuthHelper;
import com.valvivio.video.activity.TextActivity;
import com.valvivio.video.activity.account.presenter.LoginPresenter;
import com.valvivio.video.activity.account.presenter.view.LoginView;
import com.valvivio.video.activity_new.activity.setting.SettingIDPasswordActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.dialog.InitProgressDialog;
import com.valvivio.video.dialog.PrivacyProtocolDialog;
import com.valvivio.video.fragment.login.LoginByPhonePassword;
import com.valvivio.video.fragment.login.LoginTypeSelectorFragment;
import com.valvivio.video.live.solo.manager.SoloManager;
import com.valvivio.video.mvp.activity.BindingTelFromLoginActivity;
import com.valvivio.video.mvp.event.EmptyEvent;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DeviceTokenHelper;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.Analytics;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.utils.thread.ThreadHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base for login screens; it serves as the click listener for its own views and as the
 * LoginView that LoginPresenter calls back into.
 */
public abstract class BaseLoginActivity extends BaseInjectActivity implements
        View.OnClickListener, LoginView {

    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(com.easylive.secretchat.R.id.tv_forgetPassword)
    TextView tv_forgetPassword;
    @BindView(R.id.iv_loginWeixin)
    ImageView iv_loginWeixin;
    @BindView(R.id.iv_loginQQ)
    ImageView iv_loginQQ;
    @BindView(R.id.iv_loginWeibo)
    ImageView iv_loginWeiBo;
    @BindView(R.id.server_choice_sp)
    Spinner server_choice_sp;
    @BindView(R.id.tv_bottomTip)
    TextView tv_bottomTip;
    @BindView(R.id.check)
    AppCompatCheckBox checkAgree;
    @BindView(R.id.iv_pop_stack)
    ImageView ivPopBack;

    /**
     * Created in initData and destroyed in onDestroy, so showTip does nothing before initData has
     * run.
     */
    private LoginPresenter loginPresenter;
    /**
     * Each helper is created on its button tap; onDestroy releases whichever ones exist.
     */
    private QQAuthHelper qqAuth;
    private WeixinAuthHelper weixinAuth;
    private WeiboAuthHelper weiboAuth;
    private String loginNameText = "";
    private String loginPasswordText = "";
    private String loginCodeText = "";
    private boolean agreed = false;
    private int loginMode = 1;
    private boolean rememberedFlag = false;
    /**
     * Assigned in initView and read in initData, so initView must run first.
     */
    private AppPreferences prefs;
    /**
     * Set only by loadUserInfo's success path and never reset; loadUserInfo's onFinish reads it to
     * choose how to close the progress dialog.
     */
    private boolean loginSucceeded = false;

    /**
     * Every use in this class checks it for null first, and onDestroy dismisses it.
     */
    private InitProgressDialog progressDialog;
    /**
     * Set by onEventMessage so the activity finishes once the home screen has covered it.
     */
    private boolean finishOnStop;

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the view id; ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_register:
                openRegister();
                break;
            case com.easylive.secretchat.R.id.tv_forgetPassword:
                openForgetPassword();
                break;
            case R.id.iv_loginWeixin:
                loginWithWeixin();
                break;
            case R.id.iv_loginQQ:
                loginWithQQ();
                break;
            case R.id.iv_loginWeibo:
                loginWithWeibo();
                break;
            case R.id.iv_pop_stack:
                // Pops at most one back-stack entry, and only when one exists; the icon is hidden
                // afterwards, and showFragment makes it visible again.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                }
                ivPopBack.setVisibility(View.INVISIBLE);
                break;
            default:
                break;

        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Set after super.initConfig() so that the base class's default for this flag is
        // overridden.
        mIsCancelRequestAfterDestroy = false;
    }

    /**
     * Called when the register text is tapped.
     */
    public abstract void openRegister();

    /**
     * Called when the forgot-password text is tapped.
     */
    public abstract void openForgetPassword();

    @Override
    protected void initView() {
        // Needed for onEventMessage to receive events; it is balanced by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        setFullscreen();
        SystemBarHelper.setup(this);
        setStatusBarColor(android.R.color.transparent);
        // Each third-party icon is hidden when its app-id string literal is empty, and a hidden
        // icon cannot be tapped.
        if (TextUtils.isEmpty("YOUR_QQ_APP_ID")) {
            iv_loginQQ.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty("")) {
            iv_loginWeiBo.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty("YOUR_WEIXIN_APP_ID")) {
            iv_loginWeixin.setVisibility(View.GONE);
        }
        prefs = AppPreferences.getInstance(mActivity);
        SoloManager.getInstance().reset();
        tv_register.setOnClickListener(this);
        tv_forgetPassword.setOnClickListener(this);
        iv_loginWeixin.setOnClickListener(this);
        iv_loginWeiBo.setOnClickListener(this);
        iv_loginQQ.setOnClickListener(this);
        ivPopBack.setOnClickListener(this);
        // The first fragment is not added to the back stack, so the pop-back icon can never remove
        // the selector itself.
        getSupportFragmentManager().beginTransaction().replace(me.bzcoder.mediapicker.R.id.container, LoginTypeSelectorFragment.newInstance()).commit();
    }

    /**
     * Forwards to the presenter only after initData has created it; earlier calls are silently
     * dropped.
     */
    public void showTip(String s) {
        if (loginPresenter != null) {
            loginPresenter.showTip(s);
        }
    }

    public void showPopBack() {
        if (ivPopBack.getVisibility() != View.VISIBLE)
            ivPopBack.setVisibility(View.VISIBLE);
    }

    /**
     * A null fragment is ignored. Any other fragment replaces the container and goes onto the back
     * stack, so popBackStack returns to the previous one.
     */
    public void showFragment(Fragment fragment) {
        if (fragment == null) return;
        getSupportFragmentManager().beginTransaction().replace(me.bzcoder.mediapicker.R.id.container, fragment).addToBackStack(null).commit();
        showPopBack();
    }

    @Override
    protected void initData() {
        // Builds the footer text with its two links.
        applyAgreementText(tv_bottomTip);
        // Clears the device token held by DeviceTokenHelper each time the login screen loads its
        // data.
        clearSessionData();
        loginPresenter = new LoginPresenter(this, this);
        loginPresenter.start();
        // The flag is written before the dialog is created, so the push tip appears at most once
        // per install, however that dialog ends.
        if (!prefs.getBoolean("key_have_show_push_tip", false)) {
            prefs.putBoolean("key_have_show_push_tip", true);
            showPushTipDialog();
        }
        // These six tip flags are reset to false on every visit to login.
        prefs.putBoolean("key_show_live_tip", false);
        prefs.putBoolean("key_show_head_tip", false);
        prefs.putBoolean("key_show_guard_tip", false);
        prefs.putBoolean("key_show_focus_tip", false);
        prefs.putBoolean("key_show_share_tip", false);
        prefs.putBoolean("key_show_gift_tip", false);
    }

    /**
     * Continue opens the push settings page and cancel calls JPushInterface.stopPush; both buttons
     * dismiss the dialog first.
     */
    private void showPushTipDialog() {
        Dialog dialog = DialogUtils.createPushTipDialog(this);
        dialog.findViewById(R.id.dialog_continue_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DialogUtils.openPushSettings(BaseLoginActivity.this);
            }
        });
        dialog.findViewById(R.id.dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                JPushInterface.stopPush(BaseLoginActivity.this);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Finishing here rather than in onEventMessage keeps the login screen alive until the home
     * activity has taken over.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (finishOnStop) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases each auth helper that was created, closes the progress dialog and drops the
     * EventBus subscription.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginPresenter.destroy();
        if (qqAuth != null) {
            qqAuth.release();
        }
        if (weixinAuth != null) {
            weixinAuth.release();
        }
        if (weiboAuth != null) {
            weiboAuth.release();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * LoginView callback: pushes the phone-and-password fragment and shows the back icon.
     */
    @Override
    public void showPhonePasswordLogin() {
        showFragment(LoginByPhonePassword.create());
    }

    private void clearSessionData() {
        DeviceTokenHelper.clear();
    }

    /**
     * 为底部TV设置颜色(免责声明高亮) 超链接
     */
    private void applyAgreementText(TextView tv_bottomTip) {
        // Any failure while building the footer is only logged, and the footer keeps its previous
        // text.
        try {
            buildAgreementSpans(tv_bottomTip);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo(String nickName, final String path) {
        // Fetches the full user record by name; on success it binds the user together with the
        // path tag, and "LoginByAuth" is the tag the third-party flow passes.
        ApiHelper.getFullUser(this, nickName, new f<UserFullEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<UserFullEntity> response) {
                // A reply that arrives after the activity is finishing, or that is null or has no
                // body, leaves loginSucceeded unchanged.
                if (!isFinishing() && response != null) {
                    UserFullEntity entity = response.body();
                    if (entity != null) {
                        loginSucceeded = true;
                        UserInfoBinder.bind(entity.getUser(), path);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after the outcome. On failure the dialog closes at once; on
                // success it is set to 100 first, and the dismissal is queued through
                // ThreadHelper.post after that update.
                if (!loginSucceeded) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.updateProgress(100);
                    }
                    ThreadHelper.post(() -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        return null;
                    });
                }
            }
        });
    }

    /**
     * Delivered on the main thread; it opens the home screen, closes the loading dialog and defers
     * finish() to onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EmptyEvent event) {
        startActivity(new Intent(mActivity, HomeTabActivity.class));
        dismissLoadingDialog();
        finishOnStop = true;
    }

    /**
     * 第三方登录
     *
     * @param authTtype 登录方式
     * @param output    输出
     */
    private void loginWithThirdParty(final String authTtype, final Bundle output) {
        // Reads the provider's result Bundle; only openid, refreshtoken and accesstoken are used
        // in the request below.
        output.getString("nickname");
        output.getString("headimgurl");
        output.getString("sex");
        String openID = output.getString("openid");
        output.getString("unionid");
        String refreshToken = output.getString("refreshtoken");
        String accessToken = output.getString("accesstoken");
        output.getLong("expiresin");
        // && binds tighter than ||, so the request proceeds for any auth type other than WEIXIN,
        // SINA or QQ, or when accessToken is non-empty. For example, "QQ" with an empty token
        // shows auth_fail, while "QQ" with "abc" continues.
        if (!"WEIXIN".equals(authTtype) && !"SINA".equals(authTtype) && !"QQ".equals(authTtype) || !TextUtils.isEmpty(accessToken)) {
            // A missing refresh token is sent as an empty string instead.
            if (refreshToken == null) {
                refreshToken = "";
            }

            f callback = new f<LoginEntity>() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<LoginEntity> response) {
                    dismissLoadingDialog();
                    if (response != null) {
                        LoginEntity loginEntity = response.body();
                        // The session id is stored before branching, so both the ID/password
                        // screen and loadUserInfo run under the new session.
                        prefs.setSessionId(loginEntity.getSessionId());
                        // The server decides whether the account still needs an ID and password;
                        // if not, the user profile is loaded.
                        if (loginEntity.isNeedNamePassword()) {
                            SettingIDPasswordActivity.startFromLogin(mActivity, loginEntity.getName());
                        } else {
                            loadUserInfo(loginEntity.getName(), "LoginByAuth");
                        }

                    }
                }

                @Override
                public void onErrorInfo(String url, String errorMessage) {
                    super.onErrorInfo(url, errorMessage);
                    dismissLoadingDialog();
                    ToastUtils.show(mActivity, getString(R.string.request_failed));
                }

                @Override
                public void onLotusError(int errorCode, String errorMessage) {
                    super.onLotusError(errorCode, errorMessage);
                    dismissLoadingDialog();
                    // Any other server error code shows the server's message. This code instead
                    // forwards the original auth Bundle and type to the binding screen for a
                    // result.
                    if (19300 == errorCode) { //绑定手机号码
                        Intent _intent = new Intent(BaseLoginActivity.this, BindingTelFromLoginActivity.class);
                        _intent.putExtra("data0", output);
                        _intent.putExtra("auth_type", authTtype);
                        startActivityForResult(_intent, 12335);
                    } else {
                        ToastUtils.show(mActivity, errorMessage);
                    }

                }

            };

            Map<String, String> map = new HashMap<>();
            map.put("auth.authType", authTtype);
            // The provider's openid is sent as auth.token, separately from the access token.
            map.put("auth.token", openID);
            map.put("auth.accessToken", accessToken);
            map.put("auth.refreshToken", refreshToken);
            ApiHelper.loginWithParams(this, map, callback);
            return;
        }
        ToastUtils.show(mActivity, R.string.auth_fail);
    }

    /**
     * The Weibo flag is cleared before forwarding, so only the first result after a Weibo tap
     * reaches the Weibo handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getIntent().getBooleanExtra("is_weibo_login", false)) {
            getIntent().putExtra("is_weibo_login", false);
            WeiboAuthHelper.getAuthHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 微博登录
     */
    private void loginWithWeibo() {
        // Flow: record an analytics event, show the loading dialog, mark the intent so
        // onActivityResult forwards to Weibo, then start authorization.
        Analytics.onEvent("login_weibo");
        showLoadingDialog(R.string.loading_data, false, true);
        // Read and cleared by onActivityResult.
        getIntent().putExtra("is_weibo_login", true);
        // Built with this activity, unlike the WeChat and QQ helpers, which get the application
        // context.
        weiboAuth = new WeiboAuthHelper(this);
        weiboAuth.login(new AuthCallback() {
            @Override
            public void onComplete(Bundle output) {
                dismissLoadingDialog();
                // The auth result is sent to the server under type "SINA".
                loginWithThirdParty("SINA", output);
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                ToastUtils.show(mActivity, getString(R.string.msg_sns_auth_failed, getString(R.string.weibo)));
            }

            @Override
            public void onCancel() {
                ToastUtils.show(mActivity, R.string.Has_been_cancelled);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 微信登录
     */
    private void loginWithWeixin() {
        Analytics.onEvent("login_weixin");
        showLoadingDialog(R.string.loading_data, false, true);
        // Uses the application context; the result continues as type "WEIXIN".
        weixinAuth = new WeixinAuthHelper(YZBApplication.getContext());
        weixinAuth.login(new AuthCallback() {
            @Override
            public void onComplete(Bundle output) {
                dismissLoadingDialog();
                loginWithThirdParty("WEIXIN", output);
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                ToastUtils.show(mActivity, getString(R.string.msg_sns_auth_failed, getString(R.string.weixin)));
            }

            @Override
            public void onCancel() {
                ToastUtils.show(mActivity, R.string.Has_been_cancelled);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * QQ登录
     */
    private void loginWithQQ() {
        Analytics.onEvent("login_qq");
        showLoadingDialog(R.string.loading_data, false, true);
        // If constructing the helper or starting login throws, the loading dialog is closed and a
        // QQ-specific error toast is shown.
        try {
            qqAuth = new QQAuthHelper(YZBApplication.getContext());
            qqAuth.login(mActivity, new AuthCallback() {
                @Override
                public void onComplete(Bundle output) {
                    dismissLoadingDialog();
                    loginWithThirdParty("QQ", output);
                }

                @Override
                public void onError() {
                    dismissLoadingDialog();
                    ToastUtils.show(mActivity, getString(R.string.msg_sns_auth_failed, getString(R.string.qq)));
                }

                // Cancelling QQ closes the dialog without a toast, unlike the other two providers.
                @Override
                public void onCancel() {
                    dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            dismissLoadingDialog();
            ToastUtils.show(mActivity, R.string.qq_login_error);
        }
    }


    @Override
    public void hideLoadingView() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoadingView() {
        showLoadingDialog(R.string.loading_data, false, true);
    }

    @Override
    public void onLoadComplete() {
        dismissLoadingDialog();
    }


    /**
     * Clickable span whose own click does nothing; the anonymous subclasses in buildAgreementSpans
     * add the action and call super.
     */
    public static class LinkSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {

        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
        }
    }

    /**
     * The text is prefix + user_agreement + and + private_notice. Both link ranges are computed
     * back from the end: with lengths 10, 4, 1 and 4 the total is 19, the user agreement covers
     * [10,14) and the privacy notice covers [15,19).
     */
    private void buildAgreementSpans(TextView tv_bottomTip) {
        try {
            String user_agreement = getString(R.string.msg_login_user_agreement);
            String private_notice = getString(R.string.private_notice);
            String and = getString(R.string.and);
            String agreement = getString(R.string.msg_login_agreement)
                    + user_agreement + and + getString(R.string.private_notice);
            SpannableString sps = new SpannableString(agreement);
            // Colors the user-agreement range white; the link span added below covers the same
            // range.
            sps.setSpan(new ForegroundColorSpan(Color.WHITE),
                    agreement.length() - private_notice.length() - and.length() - user_agreement.length(),
                    agreement.length() - private_notice.length() - and.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Privacy notice: the last private_notice.length() characters open the privacy
            // protocol dialog.
            sps.setSpan(new LinkSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    PrivacyProtocolDialog.showDialog(mActivity, false);
                    super.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Drawn white and underlined, overriding the default link color.
                    ds.setColor(0xffFFFFFF);
                    ds.setUnderlineText(true);
                }
            }, agreement.length() - private_notice.length(), agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // User agreement: opens TextActivity with extra_type 0 and the agreement title.
            sps.setSpan(new LinkSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent usePro = new Intent(BaseLoginActivity.this, TextActivity.class);
                    usePro.putExtra("extra_type", 0);
                    usePro.putExtra("extra_title", getString(R.string.msg_login_user_agreement));
                    startActivity(usePro);
                    super.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xffFFFFFF);
                    ds.setUnderlineText(true);
                }
            }, agreement.length() - private_notice.length() - and.length() - user_agreement.length(), agreement.length() - private_notice.length() - and.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops a tap from tinting the link's background.
            tv_bottomTip.setHighlightColor(ContextCompat.getColor(mActivity, android.R.color.transparent));
            // Without LinkMovementMethod the TextView would not deliver taps to the
            // ClickableSpans.
            tv_bottomTip.setMovementMethod(LinkMovementMethod.getInstance());
            tv_bottomTip.setText(sps);
        } catch (Exception e) {
            // Errors are only logged here, so applyAgreementText's own catch is never reached by
            // exceptions from this body.
            e.printStackTrace();
        }
    }
}
