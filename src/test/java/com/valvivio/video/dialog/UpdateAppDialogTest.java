/*
 * Drives the update dialog through a failed download, a successful retry and the hand-off to the
 * installer. The download goes through FileDownloader, whose service is bound inside the test
 * process. The package is only published on the local server after the first attempt, so that
 * attempt fails and the button turns into a retry. After a successful download the next tap first
 * sends the user to the unknown-sources setting while install permission is missing. With
 * permission granted, the tap after that starts an install intent for the downloaded file.
 */
package com.valvivio.video.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.StubServer;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DownloadPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The update dialog downloads the package from the stand-in with FileDownloader, retries, then installs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppDialogTest {

    /** Runs the main looper, its clock included (FileDownloader delivers with a delay), until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 15 seconds; the sleep lets background download threads move
        // on, and `idleFor` advances the looper clock so that delayed deliveries run.
        for (long end = System.currentTimeMillis() + 15_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void aFailedDownloadOffersRetryThenTheDownloadedPackageGoesToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileDownloader's download service, bound in this process as the system would bind it
        ComponentName service = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
        // Robolectric does not start services by itself, so the service's binder is registered for
        // its component name and `bindService` gets it directly.
        shadowOf(app).setComponentNameAndServiceForBindService(service, Robolectric
                .buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent().setComponent(service)));
        // The dialog downloads from the URL stored under `homeGuideUrl`; nothing is published at
        // that path yet.
        AppPreferences.getInstance(app).putString("homeGuideUrl", "https://" + StubServer.address() + "/files/update.apk");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpdateAppDialog.Companion.show2(activity.getSupportFragmentManager());
        AppRun.idle();
        UpdateAppDialog dialog = (UpdateAppDialog) activity.getSupportFragmentManager().findFragmentByTag("UpdateAppDialog");
        TextView button = dialog.requireView().findViewById(R.id.iv_btn);
        TextView description = dialog.requireView().findViewById(R.id.tv_update_des);

        // This first download fails, and the button is expected to read retry with the failure
        // text in the description.
        button.performClick();
        waitFor(() -> app.getString(R.string.retry).equals(button.getText().toString()));
        assertEquals(app.getString(R.string.update_failed_please_retry), description.getText().toString());

        // A 300,000-byte package filled with the value 7, so the downloaded file can be compared
        // byte for byte.
        byte[] apk = new byte[300_000];
        Arrays.fill(apk, (byte) 7);
        AppRun.server().publish("update.apk", apk);
        Thread.sleep(1100); // the button takes one click a second (throttleFirst)
        button.performClick();
        waitFor(() -> app.getString(R.string.update_successful).equals(description.getText().toString()));
        // The download lands at `DownloadPaths.APK_PATH` with exactly the published bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(DownloadPaths.APK_PATH).toPath()));

        Thread.sleep(1100);
        // Without permission to install packages, the tap opens the unknown-sources settings
        // screen instead of the installer.
        button.performClick();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Thread.sleep(1100);
        // Once installs are allowed, the tap starts a view of the file through the app's file
        // provider with the package MIME type.
        button.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.ccvideo.fileprovider/download/update.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
