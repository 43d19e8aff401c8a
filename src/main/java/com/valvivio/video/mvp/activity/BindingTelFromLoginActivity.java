/*
 * Runs the binding as a chain of steps. sendCode validates the number and records the SMS id and
 * the number. verifyCode checks the typed code against that id. loginWithPhone repeats the social
 * login with the verified number. After that the user either goes to set a name and password, or
 * has the full profile loaded and bound. The screen finishes on either path. Every failure shows a
 * toast and leaves the screen open for another try.
 */
package com.valvivio.video.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.activity.setting.SettingIDPasswordActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.phone.SendCodeEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.PasswordValidator;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.view.TimeButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a phone number to a social login that the server refused without one (error 19300). The
 * provider's auth bundle comes in extra {@code data0}, its login type in {@code auth_type}: the
 * phone is proven by an SMS code, then the social login is made again with it, which binds it.
 */
public class BindingTelFromLoginActivity extends BaseInjectActivity {

    Space vStatusSpace;
    TextView commonTitle;
    TextView tv_report;
    AppCompatTextView countryCodeTv;
    AppCompatEditText phoneTv;
    EditText verifyCode;
    TimeButton verifyBtn;
    Button confirmBtn;
    View btinfo;
    AppCompatImageView clear_phone_number;

    /**
     * smsId stays null until a code is sent, and verifyCode refuses while it is null. smsPhone is
     * the number the code went to, so editing the field later does not change the number that gets
     * bound.
     */
    private String smsId;
    private String smsPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_tel_from_login;
    }

    @Override
    protected void initView() {
        // Clearing the field keeps smsId and smsPhone, so an earlier code can still be confirmed.
        clear_phone_number.setOnClickListener(v -> phoneTv.setText(""));
    }

    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_common_back) {
            finish();
        } else if (id == R.id.new_time_btn) {
            sendCode();
        } else if (id == R.id.confirm_btn) {
            verifyCode();
        }
    }

    private String phone() {
        // Null text becomes an empty string, so the validator and the request always get a
        // trimmed, non-null value.
        return phoneTv.getText() == null ? "" : phoneTv.getText().toString().trim();
    }

    private void sendCode() {
        if (!PasswordValidator.isValidPhone(phone())) {
            ToastUtils.show(this, R.string.msg_phone_number_invalid);
            return;
        }
        // The number is read once, so the callback records exactly the number that was sent.
        final String number = phone();
        ApiHelper.getInstance(this).sendSmsCode(number, 2, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SendCodeEntity entity = JsonUtils.fromJson(result, SendCodeEntity.class);
                // If the reply cannot be parsed, smsId becomes null and confirming fails, even
                // though the countdown still starts.
                smsId = entity == null ? null : String.valueOf(entity.getSms_id());
                smsPhone = number;
                verifyBtn.startCountdown();
                ToastUtils.show(mActivity, R.string.verify_code_send);
            }

            @Override
            public void onFailure(String errorText) {
                ToastUtils.show(mActivity, errorText);
            }
        });
    }

    private void verifyCode() {
        if (smsId == null) {
            ToastUtils.show(this, R.string.msg_verify_failed);
            return;
        }
        // The code is sent as typed, without trimming.
        ApiHelper.getInstance(this).verifySmsCode(smsId, verifyCode.getText().toString(), "phone", new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loginWithPhone();
            }

            @Override
            public void onFailure(String errorText) {
                // The server's error text is dropped; every failed check shows the same message.
                ToastUtils.show(mActivity, R.string.msg_verify_failed);
            }
        });
    }

    private void loginWithPhone() {
        // The bundle in data0 must be present. Only the refresh token has a fallback, an empty
        // string.
        Bundle auth = getIntent().getBundleExtra("data0");
        Map<String, String> params = new HashMap<>();
        params.put("auth.authType", getIntent().getStringExtra("auth_type"));
        params.put("auth.token", auth.getString("openid"));
        params.put("auth.accessToken", auth.getString("accesstoken"));
        params.put("auth.refreshToken", auth.getString("refreshtoken", ""));
        // The region prefix is joined directly in front of the verified digits, with nothing
        // between them.
        params.put("auth.phone", ApiUrls.regionPrefix + smsPhone);
        ApiHelper.loginWithParams(this, params, new f<LoginEntity>() {
            @Override
            public void onSuccess(Response<LoginEntity> response) {
                LoginEntity login = response.body();
                // The session id is saved before the branch, so it is in place for either next
                // step.
                AppPreferences.getInstance(mActivity).setSessionId(login.getSessionId());
                if (login.isNeedNamePassword()) {
                    SettingIDPasswordActivity.startFromLogin(mActivity, login.getName());
                    finish();
                } else {
                    loadUser(login.getName());
                }
            }

            @Override
            public void onLotusError(int errorCode, String errorMessage) {
                // On a login error only the server's message is shown, and the screen stays open.
                ToastUtils.show(mActivity, errorMessage);
            }
        });
    }

    private void loadUser(String name) {
        ApiHelper.getFullUser(this, name, new f<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                // The user is bound with the source tag LoginByAuth. If the profile request fails,
                // there is no handler, so the screen stays open.
                UserInfoBinder.bind(response.body().getUser(), "LoginByAuth");
                finish();
            }
        });
    }
}
