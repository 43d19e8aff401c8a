/*
 * Runs the change-password screen: three password fields, show/hide toggles, a confirm button, a
 * back button and a forgot-password link. One text watcher enables the confirm button only while
 * all three fields hold non-blank text. On confirm, submitNewPassword checks the input locally,
 * then requestUpdatePassword posts the two values from DisplayUtils.md5 and closes the screen once
 * a non-null response body arrives. onStart reads the current user's phone auth entry to decide
 * whether the forgot-password link may open ForgetPasswordActivity. A successful result from that
 * screen also closes this one.
 */
package com.valvivio.video.activity_new.activity.password;

import android.app.Activity;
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

import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.easylive.secretchat.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.utils.IntParser;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagePasswordActivity extends BaseInjectActivity {

    @BindView(com.ccvideo.R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.tv_common_title)
    TextView commonTitle;
    @BindView(R.id.et_input_old)
    EditText oldPsdEt;
    @BindView(R.id.et_input_new)
    EditText newPsdEt;
    @BindView(R.id.et_input_agagin)
    EditText agaginPsdEt;
    @BindView(R.id.show_password_iv)
    ImageView ic_show_psd;
    @BindView(R.id.show_new_password_iv)
    ImageView ic_show_new_psd;
    @BindView(R.id.show_confirm_password_iv)
    ImageView ic_show_confirm_psd;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;

    /**
     * Set from the phone auth token in bindPhoneAuth: the second part of the split token, or the
     * whole token when it does not split.
     */
    private String phoneNumber;
    /**
     * Each flag is true while its field shows plain text with the open-eye icon, and false while
     * the field is masked with the closed-eye icon; every click on a toggle flips it.
     */
    private boolean oldPsdVisible, newPsdVisible, confirmPsdVisible;

    /**
     * Only bindPhoneAuth changes this, and only when it meets a phone entry with a non-empty
     * token, so a later onStart without such an entry leaves the earlier value in place.
     */
    private boolean isPhoneBound = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage msg) {
        // Drops events that arrive while the activity is closing or that carry no message.
        if (this.isFinishing() || msg == null) {
            return;
        }
        msg.getWhat();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        initStatusBar();
        commonTitle.setText(com.ccvideo.R.string.update_password);

        // One watcher is shared by all three fields, so an edit to any of them re-checks every
        // field; for example, "   " in one field trims to empty and keeps the button disabled.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isAllInputFilled()) {
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                }
            }
        };
        oldPsdEt.addTextChangedListener(textWatcher);
        newPsdEt.addTextChangedListener(textWatcher);
        agaginPsdEt.addTextChangedListener(textWatcher);
    }

    @Override
    protected int getLayoutId() {
        return com.ccvideo.R.layout.activity_manage_password;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the phone-binding state is refreshed when the user comes back
        // from another screen.
        bindUserAuth(YZBApplication.getCurrentUser());
    }

    private void bindUserAuth(User user) {
        if (user != null) {
            // Entries that are not of type phone are ignored; if several phone entries exist, the
            // last one processed wins.
            for (User.AuthEntity authEntity : user.getAuth()) {
                bindPhoneAuth(authEntity.getType(), authEntity.getToken());
            }
        }
    }

    private void bindPhoneAuth(String type, String token) {
        if ("phone".equals(type) && !TextUtils.isEmpty(token)) {
            String[] tokenArray = IntParser.split(token);
            // If IntParser.split returns two or more parts, index 1 is taken as the number; a
            // one-part result falls back to the raw token.
            phoneNumber = tokenArray.length > 1 ? tokenArray[1] : token;

            isPhoneBound = !TextUtils.isEmpty(phoneNumber);
        }
    }

    private boolean isAllInputFilled() {
        // The fields are trimmed before the check, so whitespace-only input counts as empty for
        // enabling the button.
        return !TextUtils.isEmpty(oldPsdEt.getText().toString().trim())
                && !TextUtils.isEmpty(newPsdEt.getText().toString().trim())
                && !TextUtils.isEmpty(agaginPsdEt.getText().toString().trim());
    }

    /**
     * The checks run in a fixed order and the first failure shows its toast and stops. For
     * example, new "abc123" with confirmation "abc124" gets the mismatch toast before the format
     * is ever checked.
     */
    private void submitNewPassword() {
        // The old password is not trimmed, unlike the other two fields, so surrounding spaces
        // count toward its 6–20 length check.
        String oldPsd = oldPsdEt.getText().toString();
        String newPsd = newPsdEt.getText().toString().trim();
        String conform_newPsd = agaginPsdEt.getText().toString().trim();
        if (TextUtils.isEmpty(conform_newPsd)) {
            ToastUtils.show(getApplicationContext(), com.ccvideo.R.string.msg_new_password_again_empty);
        } else if (!newPsd.equals(conform_newPsd)) {
            ToastUtils.show(getApplicationContext(), com.ccvideo.R.string.msg_inconsistent_password);
        } else if (!isPasswordValid(newPsd)) {
            ToastUtils.show(getApplicationContext(), com.ccvideo.R.string.msg_password_invalid);
        } else if (oldPsd.length() < 6 || oldPsd.length() > 20) {
            ToastUtils.show(getApplicationContext(), com.ccvideo.R.string.msg_password_invalid);
        } else {
            requestUpdatePassword(oldPsd, newPsd);
        }
    }

    public boolean isPasswordValid(String number) {
        // Pattern.matches requires the whole string to match: 6 to 20 ASCII letters or digits.
        // "abc12" fails because it is too short, and "abc_123" fails because of the underscore.
        String regEx = "[a-zA-Z\\d]{6,20}";
        return Pattern.matches(regEx, number);
    }

    private void requestUpdatePassword(String oldPwd, String newPwd) {
        String oldMd5pwd = DisplayUtils.md5(oldPwd);
        String newMd5pwd = DisplayUtils.md5(newPwd);
        // An empty hash for either value ends the attempt with only a log entry, with no toast and
        // no request.
        if (oldMd5pwd.isEmpty() || newMd5pwd.isEmpty()) {
            LogUtils.error("ManagePasswordActivity", "user update password failed, md5 password is empty!");
            return;
        }
        // The request is tagged with this activity and sends the two hashes under the keys "old"
        // and "new".
        HttpParams params = new HttpParams();
        params.put("old", oldMd5pwd);
        params.put("new", newMd5pwd);
        ((PostRequest) ((PostRequest) OkGo.post(ApiUrls.getModifyPasswordUrl()).tag(this))
                .params(params))
                .execute(new g<BaseEntity>() {
                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        // The loading dialog shown here is dismissed in onFinish, which is skipped
                        // if the activity is already finishing.
                        showLoadingDialog(com.ccvideo.R.string.loading_data, false, true);

                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity resultResponse = response.body();
                        // Any non-null body counts as success and closes the screen without a
                        // message.
                        if (resultResponse != null) {
                            if (!ManagePasswordActivity.this.isFinishing()) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorNo, String errorMsg) {
                        super.onErrorInfo(errorNo, errorMsg);
                        // E_AUTH shows the wrong-old-password message, and E_AUTH_MERGE_CONFLICTS
                        // shows the auth-conflict message; any other code is shown to the user as
                        // the raw error string.
                        if ("E_AUTH".equals(errorNo)) {
                            Toast.makeText(ManagePasswordActivity.this, com.ccvideo.R.string.msg_password_old_wrong, Toast.LENGTH_SHORT).show();
                        } else if("E_AUTH_MERGE_CONFLICTS".equals(errorNo)){
                            Toast.makeText(ManagePasswordActivity.this, com.ccvideo.R.string.msg_error_auth_conflicts, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.show(getApplicationContext(), errorNo);
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        if (isFinishing()) {
                            return;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (ManagePasswordActivity.this.isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 137 is the request code used to open ForgetPasswordActivity
        if (137 == requestCode && Activity.RESULT_OK == resultCode) {
            // Request code 137 is the one used when opening ForgetPasswordActivity below, so a
            // successful reset there closes this screen as well.
            finish();
        }
    }

    /**
     * Single click handler for every bound view, reached through the listeners installed by the
     * generated binding; it dispatches on the view id.
     */
    @OnClick({R.id.iv_common_back, R.id.tv_forgetPassword, R.id.show_password_iv, R.id.show_new_password_iv, R.id.show_confirm_password_iv, R.id.confirm_btn})
    @Override
    public void onViewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_common_back: {
                finish();
                break;
            }
            case R.id.tv_forgetPassword: {
                // Without a bound phone number the reset flow is not opened, and a
                // bind-phone-first toast is shown instead.
                if (isPhoneBound) {
                    intent = new Intent(this, ForgetPasswordActivity.class);
                    startActivityForResult(intent, 137);
                } else {
                    ToastUtils.show(getApplicationContext(), com.ccvideo.R.string.please_bind_phone_first);
                }
                break;
            }
            case R.id.show_password_iv: {
                // HideReturnsTransformationMethod shows the text plainly and
                // PasswordTransformationMethod masks it; the icon and flag change together so they
                // always agree.
                if (!oldPsdVisible) {
                    ic_show_psd.setImageResource(com.ccvideo.R.drawable.icon_show_psd);
                    oldPsdVisible = true;
                    oldPsdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ic_show_psd.setImageResource(com.ccvideo.R.drawable.icon_close_psd);
                    oldPsdVisible = false;
                    oldPsdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                oldPsdEt.setSelection(oldPsdEt.getText().toString().length());
                break;
            }
            case R.id.show_new_password_iv: {
                if (!newPsdVisible) {
                    ic_show_new_psd.setImageResource(com.ccvideo.R.drawable.icon_show_psd);
                    newPsdVisible = true;
                    newPsdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ic_show_new_psd.setImageResource(com.ccvideo.R.drawable.icon_close_psd);
                    newPsdVisible = false;
                    newPsdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                newPsdEt.setSelection(newPsdEt.getText().toString().length());
                break;
            }
            case R.id.show_confirm_password_iv: {
                if (!confirmPsdVisible) {
                    ic_show_confirm_psd.setImageResource(com.ccvideo.R.drawable.icon_show_psd);
                    confirmPsdVisible = true;
                    agaginPsdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ic_show_confirm_psd.setImageResource(com.ccvideo.R.drawable.icon_close_psd);
                    confirmPsdVisible = false;
                    agaginPsdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                agaginPsdEt.setSelection(agaginPsdEt.getText().toString().length());
                break;
            }
            case R.id.confirm_btn: {
                // Local checks and the network call both start here; the button can only be
                // clicked while isAllInputFilled holds.
                submitNewPassword();
                break;
            }
        }
    }
}
