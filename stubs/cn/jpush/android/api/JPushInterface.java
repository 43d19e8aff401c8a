// Stand-in for the JPush SDK (push service, not rebuilt): stopPush records in the app's
// SharedPreferences ("jpush", key "stopped") that push is stopped; nothing goes over the network.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private JPushInterface() {
    }

    /**
     * The SDK's stopPush halts its push service; here only this flag is stored.
     */
    public static void stopPush(Context context) {
        context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE)
                .edit().putBoolean("stopped", true).apply();
    }
}
