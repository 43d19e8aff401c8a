/*
 * Calls PasswordToggle.toggleVisibility twice on a hidden password field and its eye icon. The
 * first call shows the text with HideReturnsTransformationMethod and icon_show_psd; the second
 * hides it again with PasswordTransformationMethod and icon_close_psd.
 */
package com.valvivio.video.utils.password;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.ccvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Show and hide a password: transformation, eye icon and the cursor at the end. */
@RunWith(RobolectricTestRunner.class)
public class PasswordToggleTest {

    @Test
    public void togglesBetweenShownAndHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        ImageView eye = new ImageView(activity);
        field.setText("secret1");
        // The field starts hidden, so the first toggle goes in the show direction.
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());

        PasswordToggle.toggleVisibility(field, eye);
        assertEquals(HideReturnsTransformationMethod.getInstance(), field.getTransformationMethod());
        // Robolectric's drawable shadow records the resource the image was created from, which
        // lets the test compare resource ids.
        assertEquals(R.drawable.icon_show_psd, shadowOf(eye.getDrawable()).getCreatedFromResId());
        // secret1 has seven characters, so a selection start of 7 means the cursor sits after the
        // last character.
        assertEquals(7, field.getSelectionStart());

        PasswordToggle.toggleVisibility(field, eye);
        assertEquals(PasswordTransformationMethod.getInstance(), field.getTransformationMethod());
        assertEquals(R.drawable.icon_close_psd, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }
}
