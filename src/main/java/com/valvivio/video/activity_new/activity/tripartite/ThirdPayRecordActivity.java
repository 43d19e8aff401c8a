package com.valvivio.video.activity_new.activity.tripartite;

import com.valvivio.video.activity_new.activity.PayRecordActivity;

/** The cash-out records: the record list that extra_activity_type "third_cash_out_record" selects. */
public class ThirdPayRecordActivity extends PayRecordActivity {
}
