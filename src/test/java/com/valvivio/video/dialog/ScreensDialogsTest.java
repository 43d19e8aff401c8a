/*
 * Three small checks: the renew toast dialog closes itself on a timer, the delete dialog runs its
 * confirm listener only on confirm, and a tool entity maps its type to a label resource with a
 * generic fallback.
 */
package com.valvivio.video.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.dialog.RenewToastDialog;
import com.valvivio.video.bean.gift.PackageToolEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The small dialogs and the tool-type label. */
@RunWith(RobolectricTestRunner.class)
public class ScreensDialogsTest {

    @Test
    public void renewToastClosesItselfAfterThreeSeconds() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RenewToastDialog dialog = new RenewToastDialog(host);
        dialog.show();
        // The main looper's clock is advanced by hand: at 2.9 seconds the dialog still shows, and
        // 0.2 seconds later, at 3.1 in all, it has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteDynamicRunsTheConfirmListenerThenCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeleteDynamicDialog dialog = new DeleteDynamicDialog(host);
        int[] confirmed = {0};
        dialog.setOnConfirmListener(v -> confirmed[0]++);
        // The title is given as a string resource and should show in `tv_title` as that resource's
        // text.
        dialog.setTitle(R.string.delete);
        dialog.show();
        assertEquals(host.getString(R.string.delete), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Cancel must not run the confirm listener, so the count stays at 0.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(0, confirmed[0]);
        // The dialog is shown again before the confirm tap, which then runs the listener once and
        // closes the dialog.
        dialog.show();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toolTypesHaveTheirLabelAndUnknownOnesTheGenericOne() {
        PackageToolEntity tool = new PackageToolEntity();
        tool.setType(PackageToolEntity.TYPE_GIFT);
        assertEquals(R.string.txt_tool_type1, tool.getTypeTextRes());
        // 99 matches no known type, so the generic label `txt_tool_type0` is expected.
        tool.setType(99);
        assertEquals(R.string.txt_tool_type0, tool.getTypeTextRes());
    }
}
