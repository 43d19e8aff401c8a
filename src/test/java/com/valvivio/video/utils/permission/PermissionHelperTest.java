/*
 * Checks PermissionHelper.Companion.request on a FragmentActivity under Robolectric, with
 * permissions granted in advance through the application's shadow. The callback's answer stays
 * null while a request is pending. It is filled once the permission result comes back, or straight
 * away when nothing is missing. AppRun.idle runs after each step, before the assertions.
 */
package com.valvivio.video.utils.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ccvideo.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** Camera and microphone for a 1-to-1 call: asks for the missing one, names what was refused. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void aRefusedMicrophoneIsNamedInTheDialogAndTheAnswerIsNo() {
        // Only the camera is granted, so the request must name RECORD_AUDIO alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Boolean> answer = new AtomicReference<>();
        PermissionHelper.Companion.request(activity, answer::set);
        AppRun.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // No answer yet, because the helper is still waiting for the permission result.
        assertNull(answer.get());

        // Delivers the system's reply by hand, using the request code and permissions the helper
        // asked for and denying the microphone.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppRun.idle();
        assertEquals(false, answer.get());
        // The refusal dialog names the denied permission; android.R.id.message is the view that
        // holds an alert dialog's message text.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please allow the microphone permission in the settings.", message.getText().toString());
    }

    @Test
    public void bothGrantedAnswersYesWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Boolean> answer = new AtomicReference<>();
        PermissionHelper.Companion.request(activity, answer::set);
        AppRun.idle();
        assertEquals(true, answer.get());
        // With both permissions granted, no permission request is made at all, as the null last
        // request shows.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
