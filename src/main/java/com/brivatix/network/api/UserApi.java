/*
 * Wraps the callback-style NetworkClient in an RxJava Observable; Observable.create runs its body
 * once per subscription, so each subscriber sends its own request.
 */
package com.brivatix.network.api;

import android.content.Context;

import com.brivatix.network.bean.RecommendUserEntity;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.api.NetworkClient;
import com.valvivio.video.mvp.net.exception.ApiException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import io.reactivex.Observable;

/** Users recommended on leaving a room (only custom channels show them), from the legacy recommendusers? endpoint. */
public class UserApi {

    /** name: the anchor of the room being left; a refusal comes as ApiException, no reply as another error. */
    public static Observable<ArrayList<RecommendUserEntity>> getRecommendUsers(Context context, String name) {
        return Observable.create(emitter -> NetworkClient.getInstance(context).get(ApiUrls.getRecommendUsersUrl(),
                Collections.singletonMap("name", name), RecommendUserEntity[].class, new ApiCallback<RecommendUserEntity[]>() {
                    @Override
                    public void onSuccess(RecommendUserEntity[] result) {
                        // A null array becomes an empty list, never null; copying into an
                        // ArrayList lets subscribers add or remove items, which the fixed-size
                        // Arrays.asList would refuse.
                        emitter.onNext(new ArrayList<>(Arrays.asList(result == null ? new RecommendUserEntity[0] : result)));
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(String errorText) {
                        // tryOnError drops an error that arrives after the stream has ended
                        // instead of sending it to RxJava's global handler; wrapping it as
                        // ApiException routes it to ResponseObserver.onFail.
                        emitter.tryOnError(new ApiException(ApiException.UNKNOWN, errorText));
                    }

                    @Override
                    public void onError(String errorText) {
                        // A plain RuntimeException routes this case to onException instead.
                        emitter.tryOnError(new RuntimeException(errorText));
                    }
                }));
    }
}
