/*
 * Builds its rows in order: the balance text, a list of recharge options, then a pay button. Two
 * requests start together in onCreate: getMyAsset fills the balance, and getRechargeInfo for
 * platform 1 fills the adapter and enables the button. Tapping pay sends the selected option to
 * createAlipayOrder.
 */
package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.RowListActivity;
import com.valvivio.video.bean.pay.AlipayOrderEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.mvp.adapter.RechargePayAdapter;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.bean.RechargeBean;
import com.valvivio.video.mvp.bean.RechargeOptionBean;
import com.valvivio.video.mvp.net.LiveRepository;
import com.valvivio.video.mvp.net.exception.ErrorToastSubscriber;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.ToastUtils;

/**
 * The recharge screen: the e-coin balance read from the server, the Alipay recharge options
 * (platform 1, priced in yuan) in RechargePayAdapter, and a pay button that orders the chosen
 * option through createAlipayOrder. Billing is not rebuilt: the server answers unpaid, and its
 * answer shows as a toast.
 */
public class CashInActivityEx extends RowListActivity {
    /**
     * The platform code sent with getRechargeInfo.
     */
    private static final int PLATFORM_ALIPAY = 1;
    private final RechargePayAdapter adapter = new RechargePayAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added empty first so the balance keeps the top row, however late its answer arrives.
        TextView balance = addRow("");
        ApiHelper.getMyAsset(this, new f<MyAssetEntity>() {
            @Override
            public void onSuccess(Response<MyAssetEntity> response) {
                // A missing body leaves the row empty.
                if (response.body() != null) {
                    balance.setText(getString(R.string.recharge_balance, response.body().getEcoin()));
                }
            }
        });
        RecyclerView options = new RecyclerView(this);
        options.setLayoutManager(new LinearLayoutManager(this));
        options.setAdapter(adapter);
        list.addView(options);
        Button pay = new Button(this);
        pay.setText(R.string.recharge);
        // Stays disabled until options arrive, so a tap cannot index an empty option list.
        pay.setEnabled(false);
        // Orders the option at the adapter's selected index, read at tap time.
        pay.setOnClickListener(v -> order(adapter.getOptions().get(adapter.getSelectedIndex())));
        list.addView(pay);
        LiveRepository.INSTANCE.getRechargeInfo(PLATFORM_ALIPAY).subscribe(new ErrorToastSubscriber<JsonApi<RechargeBean>>() {
            @Override
            public void onNext(JsonApi<RechargeBean> api) {
                // No retinfo means no options; the reterr text is shown and the button stays
                // disabled.
                if (api.getRetinfo() == null) {
                    ToastUtils.show(mActivity, api.getReterr());
                    return;
                }
                adapter.setOptions(api.getRetinfo().getOptions());
                adapter.notifyDataSetChanged();
                // Enabled only when at least one option came back.
                pay.setEnabled(adapter.getItemCount() > 0);
            }
        });
    }

    /** An order answered with the Alipay order would be paid by Alipay's app, which is not here. */
    private void order(RechargeOptionBean option) {
        // Sends the option's own platform, the stored user name and the option's rmb as text; the
        // subscriber overrides nothing, so ErrorToastSubscriber's own handling takes the answer.
        LiveRepository.INSTANCE.createAlipayOrder(option.getPlatform(), AppPreferences.getInstance(this).getUserName(),
                String.valueOf(option.getRmb())).subscribe(new ErrorToastSubscriber<JsonApi<AlipayOrderEntity>>() {
        });
    }
}
