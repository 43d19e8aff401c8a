/*
 * Adds a blank balance row first and fills it when the asset request returns. The income request
 * appends its rows below. The two requests run independently, but the balance row stays on top
 * whichever answers first, because it was added before either started.
 */
package com.valvivio.video.activity_new.activity.profit;

import android.os.Bundle;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.RowListActivity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pay.PayCommonRecordEntityArray;
import com.valvivio.video.utils.ToastUtils;

/** The user's earnings (route user/assets/earnings): the points held, then the income records. */
public class MyProfitNewActivity extends RowListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView balance = addRow("");
        // Only success is handled, so a failed request leaves the balance row blank.
        ApiHelper.getMyAssetByFlag(this, true, new f<MyAssetEntity>() {
            @Override
            public void onSuccess(Response<MyAssetEntity> response) {
                // The barley value is formatted into profit_balance.
                balance.setText(getString(R.string.profit_balance, response.body().getBarley()));
            }
        });
        // Only the first 20 income records, from offset 0.
        ApiHelper.getInstance(this).getIncomeRecords(0, 20, new ApiCallback<PayCommonRecordEntityArray>() {
            @Override
            public void onSuccess(PayCommonRecordEntityArray page) {
                // A null or empty list adds a single no-data row.
                if (page.getRecords() == null || page.getRecords().isEmpty()) {
                    addRow(getString(R.string.empty_no_data_title));
                    return;
                }
                for (PayCommonRecordEntityArray.Record record : page.getRecords()) {
                    // Each record's title, amount and time fill the profit_record format.
                    addRow(getString(R.string.profit_record, record.getTitle(), record.getAmount(), record.getTime()));
                }
            }

            @Override
            public void onFailure(String errorText) {
                ToastUtils.show(mActivity, errorText);
            }
        });
    }
}
