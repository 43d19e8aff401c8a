// Stand-in for ActivityRouter's Routers (com.github.mzule.activityrouter): opens "scheme://path?query"
// URIs. The path (host plus path) is matched against the paths that RouterInit maps; the activity
// of the match is started with each query parameter as a String extra, named through ExtraTypes,
// and the whole URI under KEY_RAW_URL (read back by the app's DeepLinkHelper).
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Routers {
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";
    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    private static boolean initialized;

    private Routers() {
    }

    private static final class Route {
        final Class<? extends Activity> activity;
        final MethodInvoker method;
        final ExtraTypes extraTypes;

        Route(Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
            this.activity = activity;
            this.method = method;
            this.extraTypes = extraTypes == null ? new ExtraTypes() : extraTypes;
        }
    }

    static void map(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        ROUTES.put(trim(format), new Route(activity, method, extraTypes));
    }

    private static synchronized void initIfNeed() {
        if (!initialized) {
            initialized = true;
            RouterInit.init();
        }
    }

    public static boolean open(Context context, String url) {
        return url != null && open(context, Uri.parse(url));
    }

    /** Starts the activity mapped to the URI's path; false when no route matches. */
    public static boolean open(Context context, Uri uri) {
        initIfNeed();
        String path = trim((uri.getHost() == null ? "" : uri.getHost()) + (uri.getPath() == null ? "" : uri.getPath()));
        // Only exact trimmed paths match here; ActivityRouter also matches ":name" placeholders,
        // passing the matched segment as an extra.
        Route route = ROUTES.get(path);
        if (route == null) {
            return false;
        }
        Bundle extras = new Bundle();
        extras.putString(KEY_RAW_URL, uri.toString());
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // Every value goes in as a String; ActivityRouter's ExtraTypes can also declare
                // int, long, boolean and other types and converts to them.
                extras.putString(route.extraTypes.transfer(name), uri.getQueryParameter(name));
            }
        }
        if (route.method != null) {
            route.method.invoke(context, extras);
            return true;
        }
        Intent intent = new Intent(context, route.activity).putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static String trim(String path) {
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }
}
