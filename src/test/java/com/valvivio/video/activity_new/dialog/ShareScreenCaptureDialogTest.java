/*
 * Opens the screenshot share dialog on a real PNG and checks what it shows and what a tap does.
 * show() writes a small bitmap into the cache dir, calls the companion's showDialog with its path
 * and a link, and then fetches the dialog from ShadowDialog. The grid's labels come from the
 * platform defaults unless AppPreferences holds a share list under ShareUtils.KEY_SHARE_LIST. The
 * dialog reads that list each time it is shown, so the second show reflects it.
 */
package com.valvivio.video.activity_new.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The screenshot share sheet: the picture, the five platforms or only those the server names (with its titles), a tap shares. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenCaptureDialogTest {

    private Dialog show(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "capture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40×60 PNG is written so the dialog's image loading has an actual file to
            // decode.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareScreenCaptureDialog.ShareDialogCompanion.showDialog(activity, file.getPath(), "https://example.org/v1");
        AppRun.idle();
        // showDialog returns nothing usable here, so the dialog is taken from ShadowDialog after
        // the looper has run.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheCaptureAndTheShareGrid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = show(activity);
        ImageView image = dialog.findViewById(R.id.image_view);
        AppRun.waitFor(() -> image.getDrawable() != null);
        RecyclerView grid = dialog.findViewById(R.id.recycler_view);
        assertEquals(List.of("WeChat", "Moments", "QQ", "Qzone", "Weibo"), AppRun.texts(grid));

        // No share app is installed under Robolectric, so tapping the first platform closes the
        // dialog and shows share_app_not_installed.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.share_app_not_installed), ShadowToast.getTextOfLatestToast());

        // The stored list replaces the default grid in its own order. The first entry's title
        // overrides its default label, and the second has no title, so it keeps its default label.
        AppPreferences.getInstance(activity).putString(ShareUtils.KEY_SHARE_LIST, "[{\"type\":5,\"title\":\"QQ friends\"},{\"type\":7}]");
        assertEquals(List.of("QQ friends", "Weibo"), AppRun.texts(show(activity).findViewById(R.id.recycler_view)));
    }
}
