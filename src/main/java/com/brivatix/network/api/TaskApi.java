/*
 * Both calls return an Observable that errors on subscription with code UNKNOWN, so a
 * ResponseObserver reaches onFail and then onFinish, never onSuccess.
 */
package com.brivatix.network.api;

import android.content.Context;

import com.brivatix.network.bean.AwardListEntity;
import com.valvivio.video.mvp.net.exception.ApiException;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * The newcomer gift pack. Shortest form: only gift-pack channels ask for it
 * (BuildChannel.isGiftPackChannel(), false in this build), and the code names no endpoint for it,
 * so each request fails with ApiException.
 */
public class TaskApi {

    public static Observable<ArrayList<AwardListEntity>> getNewerAwards(Context context) {
        return Observable.error(new ApiException(ApiException.UNKNOWN, "no gift pack endpoint"));
    }

    /**
     * The Object type carries nothing, because no item is ever emitted.
     */
    public static Observable<Object> receiveNewerAwards(Context context) {
        return Observable.error(new ApiException(ApiException.UNKNOWN, "no gift pack endpoint"));
    }
}
