package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.prefs.AppPreferences;

/**
 * The recharge screen: shows the e-coin balance last read. Payment answers unpaid here (billing is
 * not rebuilt). Shortest form until the recharge screen's issue.
 */
public class CashInActivityEx extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView balance = new TextView(this);
        balance.setText(String.valueOf(AppPreferences.getInstance(this).getLong("key_param_asset_e_coin_account", 0L)));
        setContentView(balance);
    }
}
