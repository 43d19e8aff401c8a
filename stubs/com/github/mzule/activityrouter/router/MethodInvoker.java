// Stand-in for ActivityRouter's MethodInvoker (com.github.mzule.activityrouter): a route that runs
// code instead of starting an activity; the bundle holds the URI's query parameters.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

public interface MethodInvoker {
    void invoke(Context context, Bundle bundle);
}
