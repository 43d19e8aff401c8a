package com.valvivio.video.mvp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.view.TimeButton;

/**
 * Binds a phone number to a social login that the server refused without one (error 19300). The
 * provider's auth bundle comes in extra {@code data0}.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_tel_from_login;
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_common_back) {
            finish();
        }
    }
}
