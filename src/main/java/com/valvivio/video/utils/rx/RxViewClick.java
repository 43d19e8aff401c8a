/*
 * Adapts a view's click listener into an Observable that emits the clicked view.
 */
package com.valvivio.video.utils.rx;

import android.view.View;

import io.reactivex.Observable;

/** The clicks of a view as an Observable that emits the view; disposing removes the listener. */
public final class RxViewClick {

    private RxViewClick() {
    }

    public static Observable<Object> clicks(View view) {
        return Observable.create(emitter -> {
            // Setting the listener replaces any earlier one, and cancelling sets none, even if
            // another subscription set a listener later.
            view.setOnClickListener(emitter::onNext);
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
