// Stand-in for Tencent LiteAV's global settings (com.tencent.rtmp.TXLiveBase): the licence is taken
// and not checked; there is no Tencent server to check it against.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
    }
}
