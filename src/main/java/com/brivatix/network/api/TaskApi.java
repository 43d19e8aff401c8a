package com.brivatix.network.api;

import android.content.Context;

import com.brivatix.network.bean.AwardListEntity;
import com.valvivio.video.mvp.net.exception.ApiException;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * The newcomer gift pack (only gift-pack channels offer it). No endpoint for it is named in the
 * code, so each request fails with ApiException. Shortest form until issue 12 (gift pack).
 */
public class TaskApi {

    public static Observable<ArrayList<AwardListEntity>> getNewerAwards(Context context) {
        return Observable.error(new ApiException(ApiException.UNKNOWN, "no gift pack endpoint"));
    }

    public static Observable<Object> receiveNewerAwards(Context context) {
        return Observable.error(new ApiException(ApiException.UNKNOWN, "no gift pack endpoint"));
    }
}
