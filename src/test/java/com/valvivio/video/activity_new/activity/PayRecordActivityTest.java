/*
 * Opens PayRecordActivity and its ThirdPayRecordActivity subclass with a record type extra for a
 * freshly logged-in user and waits until the empty view shows. It then checks the title, the
 * formatted total and that the list holds nothing. A third test stores the session id none and
 * expects the server's not-logged-in refusal as a toast.
 */
package com.valvivio.video.activity_new.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.valvivio.video.activity_new.activity.tripartite.ThirdPayRecordActivity;
import com.valvivio.video.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The record lists against the stand-in: points (legacy API) and cash-outs (gateway), both empty. */
@RunWith(RobolectricTestRunner.class)
public class PayRecordActivityTest {
    /**
     * Numbers each login so every test gets its own user name, such as records1.
     */
    private static int users;

    private static void login() {
        AppRun.loggedIn("records" + (++users), null);
    }

    /**
     * Returns only once the empty view is visible, so callers read the title and totals after the
     * records request has been answered.
     */
    private static PayRecordActivity open(Class<? extends PayRecordActivity> cls, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("extra_activity_type", type);
        PayRecordActivity activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppRun.waitFor(() -> activity.mEmptyView.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void pointsRecordsShowTheTotalAndTheEmptyView() {
        login();
        PayRecordActivity activity = open(PayRecordActivity.class, "barley_record");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.barley_record), activity.mTvTitle.getText().toString());
        // The points total shows as a whole number, here 0.
        assertEquals("0", activity.mTotalMoneyTv.getText().toString());
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void cashOutRecordsCountInHundredths() {
        login();
        PayRecordActivity activity = open(ThirdPayRecordActivity.class, "third_cash_out_record");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cash_out_record), activity.mTvTitle.getText().toString());
        // The cash-out total keeps two decimals, so an empty total reads 0.00 rather than 0.
        assertEquals("0.00", ((TextView) activity.findViewById(R.id.total_amount_money_tv)).getText().toString());
    }

    @Test
    public void withoutASessionTheServerRefusalIsShown() {
        AppRun.server();
        // The session id none matches no logged-in user, so the cash-out request is refused and
        // the server's message becomes a toast.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setSessionId("none");
        Intent intent = new Intent().putExtra("extra_activity_type", "third_cash_out_record");
        Robolectric.buildActivity(ThirdPayRecordActivity.class, intent).setup();
        AppRun.waitFor(() -> "not logged in".equals(ShadowToast.getTextOfLatestToast()));
    }
}
