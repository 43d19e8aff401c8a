/*
 * Both helpers subscribe at once; the caller's Observer receives the Disposable and must dispose
 * it to cancel.
 */
package com.valvivio.video.utils.rx;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Delays on the main thread. */
public class RxTimer {

    /** Emits 0 once after the delay, on the main thread. */
    public static void timer(long delay, TimeUnit unit, Observer<Long> observer) {
        Observable.timer(delay, unit).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /** Emits count, count-1 ... 1, one value each period, on the main thread. */
    public static void countdown(long count, long period, TimeUnit unit, Observer<Long> observer) {
        // intervalRange emits 0 to count-1, starting immediately. Example: count 3 gives 3, 2, 1
        // at 0, one and two periods.
        Observable.intervalRange(0, count, 0, period, unit).map(i -> count - i)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
