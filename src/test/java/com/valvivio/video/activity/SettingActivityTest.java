/*
 * Checks that the settings screen's account-binding entry starts the binding screen. It builds
 * SettingActivity through its full start-up, clicks the entry and reads the next intent the
 * activity started.
 */
package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ccvideo.R;
import com.valvivio.video.activity_new.activity.setting.BindAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void accountBindingEntryOpensTheBindingScreen() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_account_binding).performClick();
        // getNextStartedActivity removes the intent it returns, so a second call would give a
        // later start or null.
        assertEquals(BindAccountActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
