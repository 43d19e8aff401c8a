/*
 * Resets a forgotten password by sending an SMS code to the phone bound to the current user,
 * checking that code, and then posting a new hashed password. onStart fills the country code and
 * phone views from the user's phone auth entry. The code button calls sendSmsCode, which stores
 * the returned smsId. The confirm button validates both password fields and calls verifySmsCode,
 * which calls resetPassword only after the code is accepted. The phone and smsId fields carry
 * state between these asynchronous requests, so the send step must succeed before verification can
 * use a real smsId.
 */
package com.valvivio.video.activity_new.activity.password;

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

import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.easylive.secretchat.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.phone.SendCodeEntity;
import com.valvivio.video.bean.phone.VerifyCodeEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.IntParser;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.TimeButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPasswordActivity extends BaseInjectActivity {
    @BindView(R.id.tv_common_title)
    TextView commonTitle;
    @BindView(R.id.et_input_new)
    EditText inputET;
    @BindView(R.id.et_input_agagin)
    EditText inputETAgain;
    @BindView(R.id.new_time_btn)
    TimeButton verifyBtn;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    @BindView(R.id.verification_et)
    EditText verifyCode;
    @BindView(com.ccvideo.R.id.country_code)
    TextView countryCodeTv;
    @BindView(com.ccvideo.R.id.phone_contacts_tv)
    TextView phoneTv;
    @BindView(R.id.show_confirm_password_iv)
    ImageView ic_show_psd_agagin;
    @BindView(R.id.show_password_iv)
    ImageView ic_show_psd;
    @BindView(com.ccvideo.R.id.v_status_space)
    Space vStatusSpace;

    /**
     * The national number without its country code. It is set from the user's auth token and
     * overwritten with the displayed number whenever the code button is pressed.
     */
    private String phone;
    /**
     * The id the server returns on a successful send. Verification sends it back and it stays 0
     * until a send succeeds.
     */
    private int smsId;
    private boolean isPasswordVisible;
    private boolean isConfirmPasswordVisible;

    @Override
    protected int getLayoutId() {
        return com.ccvideo.R.layout.activity_forget_password;
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        initStatusBar();
        commonTitle.setText(com.ccvideo.R.string.reset_password);
        // One watcher is shared by the three fields, so the confirm button becomes enabled only
        // when the code and both passwords are all non-blank after trimming.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isInputValid()){
                    confirmBtn.setEnabled(true);
                }else {
                    confirmBtn.setEnabled(false);
                }
            }
        };
        verifyCode.addTextChangedListener(textWatcher);
        inputET.addTextChangedListener(textWatcher);
        inputETAgain.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the phone views are refreshed from the current user each time
        // the screen returns to the foreground.
        loadPhoneFromUser(YZBApplication.getCurrentUser());
    }

    private void loadPhoneFromUser(User user) {
        if (user != null) {
            // Every auth entry is passed to applyPhone, so when several phone entries exist the
            // last one wins.
            for (User.AuthEntity e : user.getAuth()) {
                applyPhone(e.getType(), e.getToken());
            }
        }
    }

    /**
     * Ignores entries that are not of type "phone" or that have an empty token.
     */
    private void applyPhone(String type, String token) {
        if ("phone".equals(type) && !TextUtils.isEmpty(token)) {
            String[] phoneToken = IntParser.splitPhone(token);
            // With two or more parts, element 1 is the number. Otherwise the whole token is used
            // as the phone, and the text views are left unchanged.
            String phoneToken0 = phoneToken.length > 1 ? phoneToken[1] : token;
            phone = phoneToken0;
            if (!TextUtils.isEmpty(phoneToken0) && phoneToken.length >= 2) {
                //国家区号，例如：+86
                String countryCodeString = phoneToken[0];
                // The stored code is shown with a leading "+", which sendSmsCode later strips off
                // again.
                countryCodeTv.setText("+" + countryCodeString);
                phoneTv.setText(phoneToken[1]);
            }
        }
    }


    //判断输入是否都已填写
    private boolean isInputValid(){
        // Blank means empty after trim, so input made only of spaces keeps the button disabled.
        return !TextUtils.isEmpty(verifyCode.getText().toString().trim()) && !TextUtils.isEmpty(inputET.getText().toString().trim())
                && !TextUtils.isEmpty(inputETAgain.getText().toString().trim());
    }

    //发送短信验证码
    private void sendSmsCode() {
        String countryCode = countryCodeTv.getText().toString();
        // Drops the first character, the "+" added in applyPhone. For example, "+86" and phone
        // "13812345678" give "86_13812345678".
        StringBuilder builder = new StringBuilder(countryCode.substring(1));
        builder.append("_").append(phone);
        HttpParams params = new HttpParams();
        double random = Math.random();
        // The signature hashes the app key, the signing string, the per-request random value and
        // the phone string, joined in that order. The random value is sent as well, so the same
        // inputs can be rebuilt on the receiving side.
        String sign = DisplayUtils.hash("APP_KEY_PLACEHOLDER" + "SIGN_SECRET_PLACEHOLDER" + random + builder.toString());
        params.put("phone", builder.toString());
        params.put("appkey", "APP_KEY_PLACEHOLDER");
        params.put("random", random + "");
        params.put("sign", sign);
        params.put("type", "1");
        // Tagged with the activity, so requests can be grouped by this screen.
        GetRequest request = OkGo.get(ApiUrls.getSmsSendUrl()).tag(this);
        request.params(params).execute(false, new g<SendCodeEntity>() {
            @Override
            public void onSuccess(Response<SendCodeEntity> response) {
                SendCodeEntity body = response.body();
                if (body == null || isFinishing()) return;
                smsId = body.getSms_id();
                // The masked number keeps the first three characters and everything from index 7.
                // For example, "13812345678" is shown as "138****5678".
                ToastUtils.show(getApplicationContext(), getResources().getString(com.ccvideo.R.string.verify_code_send) + phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
                // The countdown starts only after the server accepts the send.
                verifyBtn.startCountdown();
            }

            @Override
            public void onError(Response<SendCodeEntity> response) {
                super.onError(response);
                if (isFinishing()) return;
                // Resets the button on a failed request so the user can ask for a code again.
                verifyBtn.stopCountdown();
                verifyBtn.setText(com.ccvideo.R.string.get_verification);
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                if (isFinishing()) return;
                // A server-supplied message takes priority and is URL-decoded before it is shown.
                // Only when that message is empty are the known error codes mapped to local
                // strings.
                if (!TextUtils.isEmpty(errorMsg)) {
                    try {
                        Toast.makeText(getApplicationContext(), URLDecoder.decode(errorMsg, "UTF-8"), Toast.LENGTH_SHORT).show();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if ("E_USER_NOT_EXISTS".equals(errorCode)) {
                    Toast.makeText(getApplicationContext(), com.ccvideo.R.string.msg_phone_not_registered, Toast.LENGTH_SHORT).show();
                } else if (errorCode.equals("E_SMS_INTERVAL")) {
                    Toast.makeText(getApplicationContext(), com.ccvideo.R.string.msg_get_sms_duration_too_short, Toast.LENGTH_SHORT).show();
                } else if (errorCode.equals("E_SMS_SERVICE")) {
                    Toast.makeText(getApplicationContext(), com.ccvideo.R.string.msg_server_exception_retry, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //验证验证码
    private void verifySmsCode() {
        HttpParams params = new HttpParams();
        // Uses the smsId from the most recent successful send.
        params.put("sms_id", smsId);
        params.put("sms_code", verifyCode.getText().toString().trim());
        params.put("authtype", "phone");
        GetRequest request = OkGo.get(ApiUrls.getSmsVerifyUrl()).tag(this);
        request.params(params).execute(new g<VerifyCodeEntity>() {
            @Override
            public void onSuccess(Response<VerifyCodeEntity> response) {
                VerifyCodeEntity body = response.body();
                if (body == null || isFinishing()) return;
                // The password change is chained here, so a new password is posted only after the
                // code has been verified.
                resetPassword();
            }

            @Override
            public void onError(Response<VerifyCodeEntity> response) {
                super.onError(response);
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                if (isFinishing()) return;
                ToastUtils.show(getApplicationContext(), com.ccvideo.R.string.msg_verify_failed);
            }
        });
    }


    //重置密码
    private void resetPassword() {
        // Hashes the untrimmed text of the first password field, while onConfirmClick validated
        // the trimmed text.
        String password = DisplayUtils.hash(inputET.getText().toString());
        PostRequest request = OkGo.post(ApiUrls.getUserResetPasswordUrl()).tag(this);
        // The phone sent here is the national number prefixed with ApiUrls.regionPrefix, not the
        // "code_number" form used for the SMS send.
        request.params("phone", ApiUrls.regionPrefix + phone).params("password", password).execute(false, new g<BaseEntity>() {
            @Override
            public void onStart(Request<BaseEntity, ? extends Request> request) {
                super.onStart(request);
                // Shows a loading dialog while the request is in flight. onFinish dismisses it
                // whether the request succeeded or failed.
                showLoadingDialog(com.ccvideo.R.string.loading_data, false, true);
            }

            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity body = response.body();
                if (body == null || isFinishing()) return;
                // Records that the user now has a password, then returns RESULT_OK to the caller
                // and closes the screen.
                AppPreferences.getInstance(getApplicationContext()).putBoolean("user_set_password", true);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                if (isFinishing()) return;
                ToastUtils.show(getApplicationContext(), com.ccvideo.R.string.msg_verify_failed);
            }

            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                if (isFinishing()) return;
                ToastUtils.show(ForgetPasswordActivity.this, com.ccvideo.R.string.msg_network_bad_check_retry);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) return;
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The checks run in this order: the two fields must match, then the pattern must match, then
     * the length must be at least 6. Only then is the SMS code verified. For example, "abc123"
     * typed twice passes, while "abc_123" fails the pattern.
     */
    private void onConfirmClick(){
        String password = inputET.getText().toString().trim();
        String newPassword = inputETAgain.getText().toString().trim();
        if (!newPassword.equals(password)) {
            ToastUtils.show(getApplicationContext(), com.ccvideo.R.string.msg_inconsistent_password);
            return;
        }
        if (isPasswordValid(password) == false) {
            ToastUtils.show(getApplicationContext(), com.ccvideo.R.string.msg_password_invalid);
            return;
        }
        if (password.length() < 6 || newPassword.length() < 6) {
            ToastUtils.show(getApplicationContext(), com.ccvideo.R.string.msg_password_invalid);
            return;
        }
        verifySmsCode();
    }

    public boolean isPasswordValid(String password) {
        // Requires a full match of 6 to 20 ASCII letters or digits. Symbols, spaces and non-ASCII
        // letters all fail.
        return Pattern.matches("[a-zA-Z\\d]{6,20}", password);
    }

    /**
     * @desc  点击事件
     */
    @OnClick({R.id.iv_common_back, R.id.new_time_btn,
            R.id.confirm_btn,R.id.show_password_iv,R.id.show_confirm_password_iv})
    @Override
    public void onViewClick(View v) {
        switch(v.getId()){
            case R.id.iv_common_back:       //返回
                finish();
                break;

            case R.id.confirm_btn:         //确认
                onConfirmClick();
                break;

            case R.id.new_time_btn:
                // Re-reads the phone from the displayed number just before sending, so the request
                // uses whatever phoneTv shows.
                phone = phoneTv.getText().toString().trim();
                sendSmsCode();
                break;

            case R.id.show_confirm_password_iv:
                    if (!isConfirmPasswordVisible) {
                        ic_show_psd_agagin.setImageResource(com.ccvideo.R.drawable.icon_show_psd);
                        isConfirmPasswordVisible = true;
                        // HideReturnsTransformationMethod shows plain text and
                        // PasswordTransformationMethod masks it. Swapping the method can move the
                        // cursor, so setSelection puts it back at the end.
                        inputETAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        inputETAgain.setSelection(inputETAgain.getText().toString().length());
                    } else {
                        ic_show_psd_agagin.setImageResource(com.ccvideo.R.drawable.icon_close_psd);
                        isConfirmPasswordVisible = false;
                        inputETAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        inputETAgain.setSelection(inputETAgain.getText().toString().length());
                    }
                break;

            case R.id.show_password_iv:
                if (!isPasswordVisible) {
                    ic_show_psd.setImageResource(com.ccvideo.R.drawable.icon_show_psd);
                    isPasswordVisible = true;
                    inputET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    inputET.setSelection(inputET.getText().toString().length());
                } else {
                    ic_show_psd.setImageResource(com.ccvideo.R.drawable.icon_close_psd);
                    isPasswordVisible = false;
                    inputET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    inputET.setSelection(inputET.getText().toString().length());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage msg) {
        if (isFinishing() || msg == null) return;
        msg.getWhat();
    }
}
