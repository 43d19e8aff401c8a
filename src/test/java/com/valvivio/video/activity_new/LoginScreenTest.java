package com.valvivio.video.activity_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.video.fragment.login.LoginByIDPassword;
import com.valvivio.video.fragment.login.LoginByPhonePassword;
import com.valvivio.video.fragment.login.LoginTypeSelectorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void launcherShowsTheLoginTypeSelector() throws Exception {
        Activity activity = AppRun.launch().get();
        assertTrue(activity instanceof LoginActivity);
        assertTrue(shown(activity) instanceof LoginTypeSelectorFragment);
        String tip = ((TextView) activity.findViewById(R.id.tv_bottomTip)).getText().toString();
        assertTrue(tip.endsWith(activity.getString(R.string.msg_login_user_agreement)
                + activity.getString(R.string.and) + activity.getString(R.string.private_notice)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_loginQQ).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_loginWeixin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_loginWeibo).getVisibility());
    }

    @Test
    public void eachLoginFormOpensAndTheArrowGoesBack() throws Exception {
        Activity activity = AppRun.launch().get();
        View back = activity.findViewById(R.id.iv_pop_stack);

        activity.findViewById(R.id.btn_login_type_phone).performClick();
        AppRun.idle();
        assertTrue(shown(activity) instanceof LoginByPhonePassword);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        AppRun.idle();
        assertTrue(shown(activity) instanceof LoginTypeSelectorFragment);
        assertEquals(View.INVISIBLE, back.getVisibility());

        activity.findViewById(R.id.btn_login_type_id).performClick();
        AppRun.idle();
        assertTrue(shown(activity) instanceof LoginByIDPassword);
        back.performClick();
        AppRun.idle();
        assertTrue(shown(activity) instanceof LoginTypeSelectorFragment);
    }
}
