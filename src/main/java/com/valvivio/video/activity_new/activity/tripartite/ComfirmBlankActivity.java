/*
 * Shows the chosen bank card and the amount, and on confirm posts that amount to the cash-submit
 * URL. amount is the long extra in hundredths: it is shown divided by 100 with two decimals, so
 * 12345 reads "123.45", and it is sent unchanged. On success the screen broadcasts cash_out_sucess
 * and finishes. Server errors toast the server's message and network failures a generic text, and
 * the screen stays open in both cases.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.bean.third_cash_out.BindBankInfoEntity;
import com.valvivio.video.utils.ToastUtils;

import java.text.DecimalFormat;

/**
 * Confirms a cash-out of available_amount (hundredths) to bank_info; a done cash-out sends the
 * cash_out_sucess broadcast that reloads the overview.
 */
public class ComfirmBlankActivity extends BaseInjectActivity {
    /**
     * Hundredths, sent as is; 0 when the caller passes no available_amount.
     */
    private long amount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comfirm_blank;
    }

    @Override
    protected void initView() {
        // Callers must pass bank_info: the card text built below dereferences it without a null
        // check.
        BindBankInfoEntity bank = (BindBankInfoEntity) getIntent().getSerializableExtra("bank_info");
        amount = getIntent().getLongExtra("available_amount", 0);
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.confirm_cash_out);
        ((TextView) findViewById(R.id.tv_bank_info)).setText(bank.getAccountName() + "  " + bank.getBankName() + "  " + bank.getCardNumber());
        ((TextView) findViewById(R.id.tv_amount)).setText(getString(R.string.cash_out_amount, new DecimalFormat("#0.00").format(amount / 100.0)));
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        // Each tap on confirm posts a new submit request with the same amount.
        findViewById(R.id.btn_confirm).setOnClickListener(this::onViewClick);
    }

    @Override
    public void onViewClick(View view) {
        OkGo.<Object>post(ApiUrls.getCashSubmitUrl()).tag(this).params("amount", amount)
                .executeLotus(new f<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        // setPackage limits delivery to receivers inside this app.
                        sendBroadcast(new Intent("cash_out_sucess").setPackage(getPackageName()));
                        finish();
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        ToastUtils.show(ComfirmBlankActivity.this, message);
                    }

                    @Override
                    public void onError(Response<Object> response) {
                        ToastUtils.show(ComfirmBlankActivity.this, R.string.msg_network_bad_check_retry);
                    }
                });
    }
}
