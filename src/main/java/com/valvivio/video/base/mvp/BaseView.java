/*
 * Minimal view contract: every MVP view supplies an Android Context.
 */
package com.valvivio.video.base.mvp;

import android.content.Context;

public interface BaseView {
    Context getContext();
}
