/*
 * Shows the account's phone number, asks the server to text a code to it, checks the typed code
 * and, once the server accepts it, opens BindNewPhoneActivity with extra_is_change_bind_phone true
 * and finishes. sendSmsCode stores the server's sms_id in smsId, and verifyCode sends that id with
 * the code. A code therefore has to be requested first; otherwise smsId is still 0. Every request
 * is tagged with this activity, and onDestroy cancels them.
 */
package com.valvivio.video.activity_new.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.phone.SendCodeEntity;
import com.valvivio.video.bean.phone.VerifyCodeEntity;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.TimeButton;

import java.security.SecureRandom;

/**
 * Proves the bound phone (extra "extra_phone_number") with an SMS code, then opens
 * BindNewPhoneActivity to change it.
 */
public class VerifyPhoneActivity extends BaseActivity {

    /**
     * regionPrefix followed by the phone extra; if the extra is absent, string concatenation
     * yields the prefix followed by "null".
     */
    private String accountToken;
    /**
     * sms_id from the last successful send; 0 until then, and each resend replaces it.
     */
    private int smsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        String phone = getIntent().getStringExtra("extra_phone_number");
        // The same prefixed number is both shown in tv_phone and sent as the phone parameter.
        accountToken = ApiUrls.regionPrefix + phone;
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.verify_phone_number);
        ((TextView) findViewById(R.id.tv_phone)).setText(ApiUrls.regionPrefix + phone);
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        findViewById(R.id.new_time_btn).setOnClickListener(v -> sendSmsCode());
        findViewById(R.id.submit_btn).setOnClickListener(v -> verifyCode());
    }

    /** Signed as BindNewPhoneActivity signs its code requests. */
    private void sendSmsCode() {
        // A fresh random value for each request. The sign hashes the app key, SMS secret, random
        // value and phone, concatenated in that order, so any change to that order or to one of
        // those values changes the sign.
        String random = String.valueOf(new SecureRandom().nextDouble());
        OkGo.<SendCodeEntity>get(ApiUrls.getSmsSendUrl()).tag(this)
                .params("phone", accountToken).params("appkey", "YOUR_APP_KEY").params("random", random)
                .params("sign", DisplayUtils.hash("YOUR_APP_KEY" + "YOUR_SMS_SECRET" + random + accountToken))
                .params("type", "2")
                .execute(new g<SendCodeEntity>() {
                    @Override
                    public void onSuccess(Response<SendCodeEntity> response) {
                        // The response can arrive after the user has left, so the id and the
                        // countdown are only applied while the activity is not finishing.
                        if (response.body() != null && !isFinishing()) {
                            smsId = response.body().getSms_id();
                            ToastUtils.show(getApplicationContext(), R.string.verify_code_send);
                            ((TimeButton) findViewById(R.id.new_time_btn)).startCountdown();
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorId, String errorMessage) {
                        super.onErrorInfo(errorId, errorMessage);
                        // E_SMS_INTERVAL gets a localized "too soon" text; every other error shows
                        // the server's own message.
                        ToastUtils.show(getApplicationContext(), "E_SMS_INTERVAL".equals(errorId)
                                ? getString(R.string.msg_get_sms_duration_too_short) : errorMessage);
                    }
                });
    }

    private void verifyCode() {
        // Trimmed but not checked locally, so an empty code is still sent and the server decides.
        String code = ((EditText) findViewById(R.id.verification_et)).getText().toString().trim();
        OkGo.<VerifyCodeEntity>get(ApiUrls.getSmsVerifyUrl()).tag(this)
                .params("sms_id", String.valueOf(smsId)).params("sms_code", code).params("authtype", "phone")
                .execute(new g<VerifyCodeEntity>() {
                    @Override
                    public void onSuccess(Response<VerifyCodeEntity> response) {
                        // A null body is treated as no success, and nothing opens.
                        if (response.body() != null && !isFinishing()) {
                            startActivity(new Intent(VerifyPhoneActivity.this, BindNewPhoneActivity.class)
                                    .putExtra("extra_is_change_bind_phone", true));
                            // Finished so that going back from the bind screen does not return to
                            // this verification step.
                            finish();
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorId, String errorMessage) {
                        super.onErrorInfo(errorId, errorMessage);
                        // Every verify error shows the same generic text; the server's
                        // errorMessage is not shown.
                        ToastUtils.show(getApplicationContext(), R.string.msg_verify_failed);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops callbacks of any send or verify still in flight before the activity is torn down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
