/*
 * getChatStatus posts the map form-encoded to getstatus. Retrofit turns each entry into a form
 * field and rejects null values. The Observable emits the parsed ChatBean holding a
 * ChatStatusEntity.
 */
package com.valvivio.video.mvp.net;

import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.mvp.bean.ChatBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The message server's Retrofit service.
 */
public interface ChatApiService {

    @FormUrlEncoded
    @POST("getstatus")
    Observable<ChatBean<ChatStatusEntity>> getChatStatus(@FieldMap Map<String, String> params);
}
