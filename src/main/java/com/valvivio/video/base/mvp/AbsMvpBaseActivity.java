/*
 * Adds a context field to the MVP screen base that points at the activity itself.
 */
package com.valvivio.video.base.mvp;

import android.content.Context;
import android.os.Bundle;

/** An MVP screen that also keeps itself as {@code context} for the helpers its subclasses call. */
public abstract class AbsMvpBaseActivity<V extends BaseView, T extends Presenter<V>> extends MVPBaseActivity<V, T> {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code that runs inside the base classes' onCreate already
        // finds it set.
        context = this;
        super.onCreate(savedInstanceState);
    }
}
