/*
 * Shows the start-up progress sheet in a fragment activity and checks what it looks like at first:
 * progress 10 of 100, the configuration tip text and a dialog that can't be cancelled. It then
 * checks that `updateProgress` and `setTipText` change the views at once and that `dismiss` closes
 * it.
 */
package com.valvivio.video.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ccvideo.AppRun;
import com.ccvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bottom progress sheet of the app's start: starts at 10 of 100, can't be cancelled, updates. */
@RunWith(RobolectricTestRunner.class)
public class InitProgressDialogTest {

    @Test
    public void startsAtTenTakesUpdatesAndOnlyDismissCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InitProgressDialog dialog = new InitProgressDialog();
        // The fragment transaction is only applied once the main looper idles, and `requireView`
        // throws until it has been.
        dialog.show(activity.getSupportFragmentManager(), "init");
        AppRun.idle();
        ProgressBar bar = dialog.requireView().findViewById(R.id.progressBar);
        assertEquals(10, bar.getProgress());
        assertEquals(100, bar.getMax());
        assertEquals(activity.getString(R.string.please_wait_init_app_config),
                ((TextView) dialog.requireView().findViewById(R.id.progress_tip)).getText().toString());
        // Not cancelable means back presses and outside taps can't close the sheet, so only
        // `dismiss` does.
        assertFalse(shadowOf(dialog.getDialog()).isCancelable());

        // Both updates show with no idle in between, so they change the views directly.
        dialog.updateProgress(70);
        dialog.setTipText("Almost there");
        assertEquals(70, bar.getProgress());
        assertEquals("Almost there", ((TextView) dialog.requireView().findViewById(R.id.progress_tip)).getText().toString());
        dialog.dismiss();
        AppRun.idle();
        // After dismissal the dialog may be gone entirely or merely hidden, and either counts as
        // closed.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }
}
