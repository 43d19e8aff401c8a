/*
 * Hosts AnchorGuardFragment as the whole content, passing the current user's name as the anchor
 * and marking the viewer as the author.
 */
package com.valvivio.video.activity_new.activity.message;

import android.os.Bundle;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.fragment.AnchorGuardFragment;

/** The signed-in user's guards (route user/guardian): the guard list of the own room, with its managers. */
public class UserGuardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            User me = YZBApplication.getCurrentUser();
            Bundle args = new Bundle();
            // With no signed-in user the anchor name is null.
            args.putString("extra_anchor_name", me == null ? null : me.getName());
            args.putBoolean("extra_key_is_author", true);
            AnchorGuardFragment fragment = new AnchorGuardFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
