// Stand-in for ActivityRouter's RouterActivity (com.github.mzule.activityrouter): declared in the
// manifest for the app's link scheme, it opens the route of the link it was started with.
package com.github.mzule.activityrouter.activity;

import android.app.Activity;
import android.os.Bundle;

import com.github.mzule.activityrouter.router.Routers;

public class RouterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            Routers.open(this, getIntent().getData());
        }
        finish();
    }
}
