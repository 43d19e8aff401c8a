/*
 * Shows the account holder's name passed in, collects a card number and bank name, and posts both
 * to the card-bind URL. Success sets RESULT_OK and finishes, so the caller can tell from its
 * activity result that a card was bound. Server errors toast the server's message and network
 * failures a generic text, and the screen stays open. The response body is never read.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.bean.third_cash_out.BindBankInfoEntity;
import com.valvivio.video.utils.ToastUtils;

/** Binds a bank card to the certified account named by third_account_name; RESULT_OK once bound. */
public class SaveBlankActivity extends BaseInjectActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_save_blank;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.bind_bank_card);
        ((TextView) findViewById(R.id.tv_account_name)).setText(getIntent().getStringExtra("third_account_name"));
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        // Each tap on confirm sends a fresh bind request.
        findViewById(R.id.btn_confirm).setOnClickListener(this::onViewClick);
    }

    @Override
    public void onViewClick(View view) {
        // Both fields are trimmed but not checked locally; empty values go to the server, which
        // decides.
        OkGo.<BindBankInfoEntity>post(ApiUrls.getCashCardBindUrl()).tag(this)
                .params("cardNumber", ((EditText) findViewById(R.id.et_card_number)).getText().toString().trim())
                .params("bankName", ((EditText) findViewById(R.id.et_bank_name)).getText().toString().trim())
                .executeLotus(new f<BindBankInfoEntity>() {
                    @Override
                    public void onSuccess(Response<BindBankInfoEntity> response) {
                        // RESULT_OK is set only here; leaving by the back button gives Android's
                        // default RESULT_CANCELED.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        ToastUtils.show(SaveBlankActivity.this, message);
                    }

                    @Override
                    public void onError(Response<BindBankInfoEntity> response) {
                        ToastUtils.show(SaveBlankActivity.this, R.string.msg_network_bad_check_retry);
                    }
                });
    }
}
