/*
 * Lists the country_codes string array. A tap saves the entry in preferences and finishes with
 * RESULT_OK, so the caller must read the choice from preferences rather than from result data.
 */
package com.valvivio.video.activity.list;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.prefs.AppPreferences;

/**
 * Picks the phone country code: the chosen "+NN" is stored under "countryCode" and the screen
 * returns RESULT_OK.
 */
public class CountryCodeListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code_list);
        final String[] codes = getResources().getStringArray(R.array.country_codes);
        ListView list = findViewById(R.id.lv_country_code);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, codes));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The stored string is the array entry exactly as written in the resource.
            AppPreferences.getInstance(this).putString("countryCode", codes[position]);
            // No Intent goes with the result.
            setResult(RESULT_OK);
            finish();
        });
    }
}
