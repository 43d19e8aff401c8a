package com.brivatix.network.api;

import android.content.Context;

import com.brivatix.network.bean.RecommendUserEntity;
import com.valvivio.video.mvp.net.exception.ApiException;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * Users recommended on leaving a room (only custom channels show them). No gateway endpoint for
 * it is named in the code, so the request fails with ApiException. Shortest form until issue 12
 * (recommendations on exit).
 */
public class UserApi {

    public static Observable<ArrayList<RecommendUserEntity>> getRecommendUsers(Context context, String name) {
        return Observable.error(new ApiException(ApiException.UNKNOWN, "no recommendation endpoint"));
    }
}
