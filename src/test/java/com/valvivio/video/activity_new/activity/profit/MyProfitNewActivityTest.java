/*
 * Opens the earnings screen for a user who has been credited twice and checks the balance row plus
 * one row per income record, newest first. The records are written straight into server state
 * through RoutesApi before the login, so the screen's first load must show them.
 */
package com.valvivio.video.activity_new.activity.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.RoutesApi;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route user/assets/earnings: the points held and the income records, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MyProfitNewActivityTest {

    @Test
    public void showsThePointsHeldAndTheIncome() {
        Context app = RuntimeEnvironment.getApplication();
        String me = AnchorGuardFragmentTest.user("earner");
        // Two credits of 30 and 500 give a balance of 530, which is the value the profit_balance
        // format is expected to show.
        RoutesApi.earn(AppRun.server().state.user(me), "Gift: rose", 30);
        RoutesApi.earn(AppRun.server().state.user(me), "Gift: car", 500);
        AnchorGuardFragmentTest.logIn(me);

        MyProfitNewActivity activity = Robolectric.buildActivity(MyProfitNewActivity.class, new Intent(app, MyProfitNewActivity.class)).setup().get();
        // The rows sit in the first child of the content root's first child; index 0 is the
        // balance and the records follow.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The balance text can be filled after the row count reaches 3, so the wait checks both.
        AppRun.waitFor(() -> list.getChildCount() == 3 && ((TextView) list.getChildAt(0)).length() > 0);
        assertEquals(app.getString(R.string.profit_balance, 530L), ((TextView) list.getChildAt(0)).getText().toString());
        // The car credit was written after the rose credit, so newest-first ordering puts it at
        // index 1, ahead of the rose at index 2.
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().startsWith("Gift: car +500 · "));
        assertTrue(((TextView) list.getChildAt(2)).getText().toString().startsWith("Gift: rose +30 · "));
    }
}
