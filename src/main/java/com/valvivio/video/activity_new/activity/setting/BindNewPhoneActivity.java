/*
 * Binds a phone number to the signed-in account, or replaces the bound number, after checking an
 * SMS code. Pressing the send-code button builds accountToken from the stored country code and the
 * typed number, then sendSmsCode stores the smsId the server returns. Pressing submit sends that
 * smsId and the typed code to submitVerifyCode. In change mode this leads to changeBindPhone;
 * otherwise checkAuthThenBind runs, which calls bindPhone only on success. accountToken and smsId
 * are set only on the send-code path, so a submit without an earlier send sends smsId 0 and a null
 * token. When the force flag is set, both back paths log the user out instead of closing the
 * screen.
 */
package com.valvivio.video.activity_new.activity.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.easylive.secretchat.R;
import com.brivatix.network.client.HttpClientManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.api.SessionUtils;
import com.valvivio.video.api.UserAgentUtils;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.phone.SendCodeEntity;
import com.valvivio.video.bean.phone.VerifyCodeEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.utils.Analytics;
import com.valvivio.video.utils.AttestationNavigator;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.IntParser;
import com.valvivio.video.utils.LogoutManager;
import com.valvivio.video.utils.PasswordValidator;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.TimeButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindNewPhoneActivity extends BaseInjectActivity {
    @BindView(R.id.tv_common_title)
    AppCompatTextView commonTitle;
    @BindView(R.id.iv_common_back)
    AppCompatImageView backBtn;
    @BindView(R.id.submit_btn)
    Button finishBt;
    @BindView(R.id.show_password_iv)
    ImageView ic_show_psd;
    @BindView(R.id.clear_content_iv)
    ImageView ic_clear;
    @BindView(R.id.new_time_btn)
    TimeButton sendSms;

    /**
     * Tracks whether the password field shows plain text; each tap on the eye icon flips it and
     * swaps the icon and transformation together.
     */
    private boolean passwordVisible;

    /**
     * Read from the "user_set_password" preference. When true, the password field is hidden, not
     * required to enable submit, and not sent by bindPhone.
     */
    private boolean hasPassword;
    /**
     * Comes from the launching intent and picks the flow: true runs the change-number request,
     * false runs the check-then-bind requests.
     */
    private boolean isChangeBindPhone;
    /**
     * When true, both the back arrow and the system back key call logoutAndExit instead of simply
     * finishing.
     */
    private boolean forceExit = false;
    /**
     * Intent extra read in initView; after a successful bind, a value of 111 opens the attestation
     * page with certificationUrl.
     */
    private int certificationType;
    private String certificationUrl;

    /**
     * Static, so the one-second throttle on the send-code button is shared by every instance of
     * this activity and outlives recreation.
     */
    private static long lastClickTime;

    //phone
    @BindView(R.id.country_code)
    TextView countryCodeTv;
    @BindView(R.id.edit_phones)
    EditText phoneEt;
    @BindView(R.id.verification_et)
    EditText verifyEt;
    @BindView(R.id.password_et)
    EditText psdEt;
    @BindView(R.id.password_area_ll)
    View psdLayout;
    @BindView(R.id.psd_line)
    ImageView psdLine;

    /**
     * Trimmed digits from the phone field, captured on each send-code tap and reused to mask the
     * number in the sent-code toast.
     */
    private String phoneNumber;
    private String password;
    /**
     * Country code minus its first character, then "_", then the number; a stored "+86" and
     * "5551234567" give "86_5551234567". Sent as the phone or token in every request and saved as
     * "login_phone_number" after success.
     */
    private String accountToken;
    /**
     * Id returned by the send-code response; it pairs the typed code with that send when
     * verifying.
     */
    private int smsId;
    @BindView(R.id.v_status_space)
    Space vStatusSpace;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage eventBusMessage) {
        if (!isFinishing()) {
            if (null != eventBusMessage) {
                switch (eventBusMessage.getWhat()) {
                    default:
                        break;
                }
            }
        }
    }

    @Override
    @OnClick({R.id.submit_btn, R.id.new_time_btn, R.id.iv_common_back, R.id.country_code, R.id.show_password_iv, R.id.clear_content_iv})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn: {
                submitVerifyCode();
            }
            break;
            case R.id.country_code: {
                // Request code 104 is the value onActivityResult checks to refresh the country
                // label.
                startActivityForResult(new Intent(this, CountryCodeListActivity.class), 104);
            }
            break;
            case R.id.new_time_btn: {
                long currentTimeMillis = System.currentTimeMillis();
                // Taps less than 1000 ms after the last accepted one are dropped, e.g. a tap at
                // 1500 ms after one at 800 ms is ignored.
                if (currentTimeMillis - lastClickTime > 1000) {
                    lastClickTime = currentTimeMillis;
                    phoneNumber = phoneEt.getText().toString().trim();
                    // accountToken is rebuilt before validation, so it changes even when the
                    // number is then rejected and no SMS is sent.
                    String nation = AppPreferences.getInstance(getApplicationContext()).getString("countryCode", getString(R.string.default_country_code_number));
                    accountToken = new StringBuilder(nation.substring(1)).append("_").append(phoneNumber).toString();
                    // Emptiness is checked before format, so an empty field gets the empty-number
                    // message instead of the invalid one.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        if (PasswordValidator.isPhoneNumber(phoneNumber)) {
                            sendSmsCode();
                        } else {
                            ToastUtils.show(this, R.string.msg_phone_number_invalid);
                        }
                    } else {
                        ToastUtils.show(this, R.string.msg_phone_number_empty);
                    }
                }
            }
            break;
            case R.id.iv_common_back: {
                // Mirrors onBackPressed so the arrow and the hardware key behave the same in force
                // mode.
                if (forceExit) {
                    logoutAndExit();
                } else {
                    finish();
                }
            }
            break;
            case R.id.show_password_iv: {
                if (!passwordVisible) {
                    ic_show_psd.setImageResource(R.drawable.icon_show_psd);
                    passwordVisible = true;

                    psdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation is followed by moving the cursor to the end of
                    // the text, so typing continues after the last character.
                    psdEt.setSelection(psdEt.getText().toString().length());
                } else {
                    ic_show_psd.setImageResource(R.drawable.icon_close_psd);
                    passwordVisible = false;

                    psdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    psdEt.setSelection(psdEt.getText().toString().length());
                }
            }
            break;
            case R.id.clear_content_iv: {
                // Clearing the text fires the phone watcher, which hides this clear icon and
                // disables submit.
                phoneEt.setText("");
                phoneEt.requestFocus();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_new_phone;
    }

    @Override
    public void onBackPressed() {
        // Without the force flag this is normal back navigation; with it the user cannot leave
        // except by logging out.
        if (!forceExit) {
            super.onBackPressed();
        } else {
            logoutAndExit();
        }

    }

    /**
     * Clears the stored playback position, flags that the set-password prompt should show, and
     * clears the HTTP client. It then marks the session logged out and restarts LoginActivity in a
     * cleared task, which also removes this screen. Two login broadcasts, an event-bus message and
     * the logout manager clear follow.
     */
    private void logoutAndExit() {
        AppPreferences.getInstance(getApplicationContext()).remove("last_watch_playback_vid");
        AppPreferences.getInstance(getApplicationContext()).remove("last_watch_playback_position");
        AppPreferences.getInstance(getApplicationContext()).putBoolean("user_show_set_password", true);
        HttpClientManager.getInstance(getApplicationContext()).clear();
        // The live-token request runs asynchronously and the steps below do not wait for it; only
        // its error path does anything, passing the message to UserAgentUtils.handleError.
        ApiHelper.getLiveToken(this, new f<String>() {
            @Override
            public void onLotusError(int errorCode, String message) {
                super.onLotusError(errorCode, message);

                UserAgentUtils.handleError(message);
            }

            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        AppPreferences.getInstance(YZBApplication.getContext()).setLogout(true);
        startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        sendBroadcast(new Intent("action_go_login_home"));
        sendBroadcast(new Intent("action_go_login_out"));
        EventBus.getDefault().post(new EventBusMessage(21));
        LogoutManager.getInstance().clear();
    }

    @Override
    protected void initView() {
        setStatusHeight(vStatusSpace);
        initEvents();
        // Mode flags are read before the watchers and visibility block below use them.
        hasPassword = AppPreferences.getInstance(getApplicationContext()).getBoolean("user_set_password", false);
        isChangeBindPhone = getIntent().getBooleanExtra("extra_is_change_bind_phone", false);
        forceExit = getIntent().getBooleanExtra("EXTRA_IS_FORCE", false);

        certificationType = getIntent().getIntExtra("extra_is_certification", 0);
        certificationUrl = getIntent().getStringExtra("extra_is_certification_url");
        // An absent or empty URL extra falls back to the stored preference value.
        if (TextUtils.isEmpty(certificationUrl)) {
            certificationUrl = AppPreferences.getInstance(this).getString("key_param_certifacation_url");
        }
        String phoneNumber = AppPreferences.getInstance(this).getString("login_phone_number", "");
        // The stored number has the accountToken form, e.g. "86_5551234567". When the split yields
        // exactly two parts, the label becomes "+86" and the field is prefilled. Otherwise only
        // the stored country code is shown.
        String[] bindPhone = IntParser.splitPhone(phoneNumber);
        if (bindPhone.length == 2) {
            countryCodeTv.setText("+" + bindPhone[0]);
            phoneEt.setText(bindPhone[1]);
        } else {
            String code = AppPreferences.getInstance(getApplicationContext())
                    .getString("countryCode",
                            getString(R.string.default_country_code_number));
            countryCodeTv.setText(code);
        }
        // The prefill above happens before any watcher is attached, so the clear icon has to be
        // shown here by hand.
        if (!TextUtils.isEmpty(phoneEt.getText().toString())) {
            ic_clear.setVisibility(View.VISIBLE);
        }
        // Phone-field watcher: onTextChanged shows or hides the clear icon and afterTextChanged
        // re-evaluates whether submit is enabled.
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ic_clear.setVisibility(View.VISIBLE);
                } else if (s.length() == 0) {
                    ic_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit needs a code of at least 4 characters and a phone of exactly 11
                // characters. A password of at least 6 characters is also needed only when binding
                // an account without a password. For example, code "1234", an 11-digit phone and a
                // 5-character password leave submit disabled in that case.
                if (!isChangeBindPhone && !hasPassword) {
                    if (verifyEt.getText().toString().length() >= 4 && phoneEt.getText().toString().length() == 11
                            && psdEt.getText().toString().length() >= 6) {
                        finishBt.setEnabled(true);
                    } else {
                        finishBt.setEnabled(false);
                    }
                } else {
                    if (verifyEt.getText().toString().length() >= 4 && phoneEt.getText().toString().length() == 11) {
                        finishBt.setEnabled(true);
                    } else {
                        finishBt.setEnabled(false);
                    }
                }
            }
        });

        // One watcher shared by the password and code fields applies the same enable rule, so
        // editing any of the three fields rechecks it.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isChangeBindPhone && !hasPassword) {
                    if (verifyEt.getText().toString().length() >= 4 && phoneEt.getText().toString().length() == 11
                            && psdEt.getText().toString().length() >= 6) {
                        finishBt.setEnabled(true);
                    } else {
                        finishBt.setEnabled(false);
                    }
                } else {
                    if (verifyEt.getText().toString().length() >= 4 && phoneEt.getText().toString().length() == 11) {
                        finishBt.setEnabled(true);
                    } else {
                        finishBt.setEnabled(false);
                    }
                }
            }
        };
        psdEt.addTextChangedListener(textWatcher);

        verifyEt.addTextChangedListener(textWatcher);
        // Change mode and binding with an existing password both hide the password row, matching
        // the enable rule that then ignores the password.
        if (isChangeBindPhone) {
            commonTitle.setText(R.string.change_phone_number);
            psdLayout.setVisibility(View.GONE);
            psdLine.setVisibility(View.GONE);
            phoneEt.setHint(R.string.edit_new_phone);
        } else {
            commonTitle.setText(R.string.bind_phone_number);
            if (hasPassword) {
                psdLayout.setVisibility(View.GONE);
                psdLine.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void initLazyData() {

    }


    /**
     * 点击获取注册验证码
     */
    private void sendSmsCode() {
        HttpParams params = new HttpParams();
        // A fresh value in [0, 1) per request; it is sent as "random" and also mixed into the
        // signature.
        double random = new SecureRandom().nextDouble();
        // The signature hashes the app key, the secret, the random value's string form and
        // accountToken in that order, so "random" and "phone" must be sent exactly as hashed.
        String sign = DisplayUtils.hash("YOUR_APP_KEY" + "YOUR_SMS_SECRET" + random + accountToken);
        params.put("phone", accountToken, new boolean[0]);
        params.put("appkey", "YOUR_APP_KEY", new boolean[0]);
        params.put("random", random + "", new boolean[0]);
        params.put("sign", sign, new boolean[0]);
        params.put("type", "2", new boolean[0]);
        ((GetRequest) OkGo.get(ApiUrls.getSmsSendUrl()).tag(this)).params(params)
                .execute(false, new g<SendCodeEntity>() {

                    @Override
                    public void onSuccess(Response<SendCodeEntity> response) {
                        SendCodeEntity sendCodeEntity = response.body();
                        if (sendCodeEntity != null && !isFinishing()) {
                            // smsId is stored even when the number is already registered, though
                            // no countdown starts in that case.
                            smsId = sendCodeEntity.getSms_id();
                            if (1 == sendCodeEntity.getRegistered()) {
                                ToastUtils.showWithDuration(mActivity, getString(R.string.login_bindtel_info), Toast.LENGTH_LONG);
                            } else {
                                ToastUtils.show(getApplicationContext(), getResources().getString(R.string.verify_code_send)
                                        + phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7));
                                // The countdown starts only on this branch, after a successful
                                // send to an unregistered number.
                                sendSms.startCountdown();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<SendCodeEntity> response) {
                        super.onError(response);
                        if (!isFinishing()) {
                            ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorId, String errorMessage) {
                        super.onErrorInfo(errorId, errorMessage);
                        if (!isFinishing()) {
                            // A non-empty server message is URL-decoded before display. With an
                            // empty message, only the two known error ids show text and any other
                            // id shows nothing.
                            if (!TextUtils.isEmpty(errorMessage)) {
                                try {
                                    ToastUtils.show(getApplicationContext(), URLDecoder.decode(errorMessage, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (errorId.equals("E_SMS_INTERVAL")) {
                                    ToastUtils.show(getApplicationContext(), R.string.msg_get_sms_duration_too_short);
                                } else if (errorId.equals("E_SMS_SERVICE")) {
                                    ToastUtils.show(getApplicationContext(), R.string.msg_server_exception_retry);
                                }
                            }
                        }
                    }
                });
    }

    private void submitVerifyCode() {
        HttpParams params = new HttpParams();
        // smsId is 0 until a send has succeeded in this screen.
        params.put("sms_id", smsId, new boolean[0]);
        params.put("sms_code", verifyEt.getText().toString().trim(), new boolean[0]);
        params.put("authtype", "phone", new boolean[0]);
        ((GetRequest) OkGo.get(ApiUrls.getSmsVerifyUrl()).tag(this)).params(params)
                .execute(new g<VerifyCodeEntity>() {

                    @Override
                    public void onSuccess(Response<VerifyCodeEntity> response) {
                        VerifyCodeEntity verifyCodeEntity = response.body();
                        if (verifyCodeEntity != null && !isFinishing()) {
                            if (isChangeBindPhone) {
                                // Registered 1 means the new number is already in use, 0 means the
                                // change may proceed; any other value does nothing.
                                int registered = verifyCodeEntity.getRegistered();
                                if (1 == registered) {
                                    ToastUtils.show(getApplicationContext(), R.string.msg_sns_account_have_bind);
                                } else if (registered == 0) {
                                    changeBindPhone();
                                }
                            } else {
                                //绑定手机
                                if (hasPassword) {
                                    checkAuthThenBind();
                                } else {
                                    if (checkPassword()) {
                                        checkAuthThenBind();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<VerifyCodeEntity> response) {
                        super.onError(response);
                        if (!isFinishing()) {
                            ToastUtils.show(getApplicationContext(), R.string.msg_verify_failed);
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorId, String errorMessage) {
                        super.onErrorInfo(errorId, errorMessage);
                        if (!isFinishing()) {
                            // A merge conflict gets a fixed message; any other error shows the
                            // server text after URL-decoding.
                            if ("E_AUTH_MERGE_CONFLICTS".equals(errorId)) {
                                ToastUtils.show(getApplicationContext(), R.string.msg_error_auth_conflicts);
                            } else {
                                try {
                                    ToastUtils.show(getApplicationContext(), URLDecoder.decode(errorMessage, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends accountToken to the change endpoint with a loading dialog shown in onStart and
     * dismissed in onFinish. On success it rewrites the token of the first "phone" auth entry of
     * the current user, saves the number and closes the screen.
     */
    private void changeBindPhone() {
        Analytics.onEvent("user_bind_change_phone");
        HttpParams params = new HttpParams();
        params.put("token", accountToken, new boolean[0]);
        ((GetRequest) OkGo.get(ApiUrls.getAuthPhoneChangeUrl()).tag(this)).params(params)
                .execute(new g<BaseEntity>() {

                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity info = response.body();
                        if (info != null && !isFinishing()) {
                            ToastUtils.show(getApplicationContext(), R.string.msg_account_bind_change_phone_success);
                            // Only the first entry of type "phone" is updated; without such an
                            // entry the in-memory user is unchanged while the preference is still
                            // written.
                            for (User.AuthEntity authEntity : YZBApplication.getCurrentUser().getAuth()) {
                                if ("phone".equals(authEntity.getType())) {
                                    authEntity.setToken(accountToken);
                                    break;
                                }
                            }
                            AppPreferences.getInstance(getApplicationContext()).putString("login_phone_number", accountToken);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        ToastUtils.show(getApplicationContext(), R.string.msg_account_bind_failed);
                    }

                    @Override
                    public void onErrorInfo(String errorId, String errorMessage) {
                        super.onErrorInfo(errorId, errorMessage);
                        if (!isFinishing()) {
                            if ("E_AUTH_MERGE_CONFLICTS".equals(errorId)) {
                                ToastUtils.show(getApplicationContext(), R.string.msg_phone_have_bound);
                            } else if ("E_AUTH_EXISTS".equals(errorId)) {
                                ToastUtils.show(getApplicationContext(), R.string.msg_phone_registered);
                            } else {
                                ToastUtils.show(getApplicationContext(), R.string.msg_account_bind_change_phone_fail);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isFinishing()) {
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Posts the bind request with the same token and empty social fields as checkAuthThenBind. The
     * hashed password is added only when the account has none yet; it comes from the last
     * checkPassword call.
     */
    private void bindPhone() {
        Analytics.onEvent("user_bind_phone");
        HttpParams params = new HttpParams();
        params.put("token", accountToken, new boolean[0]);
        params.put("type", "phone", new boolean[0]);
        params.put("unionid", "", new boolean[0]);
        params.put("access_token", "", new boolean[0]);
        params.put("refresh_token", "", new boolean[0]);
        if (!hasPassword) {
            params.put("password", DisplayUtils.hash(password), new boolean[0]);
        }
        ((PostRequest) OkGo.post(ApiUrls.getUserAuthBindUrl()).tag(this)).params(params)
                .execute(new g<BaseEntity>() {
                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity info = response.body();
                        if (info != null && !isFinishing()) {
                            // After success the session is refreshed and a new phone auth entry
                            // with login 0 is appended locally, so the in-memory user reflects the
                            // bind at once. The number is also saved as "login_phone_number".
                            SessionUtils.refreshUser(BindNewPhoneActivity.this);
                            ToastUtils.show(getApplicationContext(), R.string.msg_account_bind_success);
                            User.AuthEntity authEntity = new User.AuthEntity();
                            authEntity.setToken(accountToken);
                            authEntity.setLogin(0);
                            authEntity.setType("phone");
                            YZBApplication.getCurrentUser().getAuth().add(authEntity);
                            AppPreferences.getInstance(getApplicationContext()).putString("login_phone_number", authEntity.getToken());
                            // The result is set before finish so the caller sees RESULT_OK; the
                            // attestation page is launched before this screen closes.
                            setResult(RESULT_OK);
                            if (certificationType == 111) {
                                AttestationNavigator.start(BindNewPhoneActivity.this.mActivity,
                                        AttestationNavigator.Builder.create()
                                        .setTitle(getString(R.string.attestation_name)).setUrl(certificationUrl));

                            }
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        if (!isFinishing()) {
                            ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorId, String errorMessage) {
                        super.onErrorInfo(errorId, errorMessage);
                        if (!isFinishing()) {
                            // Conflict and existing-user ids get specific messages; every other id
                            // gets the generic bind-failed text.
                            if ("E_AUTH_MERGE_CONFLICTS".equals(errorId)) {
                                ToastUtils.show(getApplicationContext(), R.string.msg_phone_have_bound);
                            } else if ("E_USER_EXISTS".equals(errorId)) {
                                ToastUtils.show(getApplicationContext(), R.string.msg_phone_registered);
                            } else {
                                ToastUtils.show(getApplicationContext(), R.string.msg_account_bind_failed);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isFinishing()) {
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Checks run in order: empty, then validator codes 1, 2 and 3, each with its own message, then
     * length. A password that passes the validator but has 5 characters gets the length message,
     * and only 6 or more returns true.
     */
    private boolean checkPassword() {
        password = psdEt.getText().toString().trim();
        int isOk = PasswordValidator.validate(password);
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, R.string.msg_password_empty);
        } else if (1 == isOk) {
            ToastUtils.show(this, R.string.msg_password_space);
        } else if (2 == isOk) {
            ToastUtils.show(this, R.string.msg_password_chinese);
        } else if (3 == isOk) {
            ToastUtils.show(this, R.string.msg_password_asterisk);
        } else {
            if (password.length() >= 6) {
                return true;
            } else {
                ToastUtils.show(this, R.string.msg_password_length);
            }
        }
        return false;
    }

    /**
     * Pre-checks the phone auth with the same parameters as bindPhone, minus the password.
     * bindPhone runs only when this returns a non-null body while the screen is alive.
     */
    private void checkAuthThenBind() {
        HttpParams params = new HttpParams();
        params.put("token", accountToken, new boolean[0]);
        params.put("type", "phone", new boolean[0]);
        params.put("unionid", "", new boolean[0]);
        params.put("access_token", "", new boolean[0]);
        params.put("refresh_token", "", new boolean[0]);
        ((GetRequest) OkGo.get(ApiUrls.getUserAuthCheckUrl()).tag(this)).params(params)
                .execute(new g<BaseEntity>() {
                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity info = response.body();
                        if (info != null && !isFinishing()) {
                            bindPhone();
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        if (!isFinishing()) {
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorId, String errorMessage) {
                        super.onErrorInfo(errorId, errorMessage);
                        if (!isFinishing()) {
                            // Unlike the other handlers, the server message here is shown without
                            // URL-decoding.
                            if ("E_AUTH_MERGE_CONFLICTS".equals(errorId)) {
                                ToastUtils.show(getApplicationContext(), R.string.msg_error_auth_conflicts);
                            } else {
                                ToastUtils.show(getApplicationContext(), errorMessage);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isFinishing()) {
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The label is refreshed from the "countryCode" preference, not from the returned intent;
        // resultCode is not checked. The same preference is read when accountToken is built on the
        // next send-code tap.
        if (requestCode == 104) {
            String nation = AppPreferences.getInstance(getApplicationContext()).getString("countryCode", getString(R.string.default_country_code_number));
            countryCodeTv.setText(nation);
        }
    }
}
