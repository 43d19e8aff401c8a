// Stand-in for the class that ActivityRouter's annotation processor generates: it registers the
// routes of the app's RouterMapping.
package com.github.mzule.activityrouter.router;

public final class RouterInit {
    private RouterInit() {
    }

    public static void init() {
        RouterMapping.map();
    }
}
