// Stand-in for the class that ActivityRouter's annotation processor generates: it registers the
// routes of the app's RouterMapping. RouterMapping is looked up by name because the staged build
// may leave it out; then there are no routes.
package com.github.mzule.activityrouter.router;

public final class RouterInit {
    private RouterInit() {
    }

    public static void init() {
        try {
            Class.forName("com.github.mzule.activityrouter.router.RouterMapping").getMethod("map").invoke(null);
        } catch (ClassNotFoundException e) {
            android.util.Log.w("RouterInit", "RouterMapping is not in the build: no routes");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
