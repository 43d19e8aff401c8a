/*
 * Builds one Retrofit service per repository instance against the message server's base URL,
 * lazily on the first getChatService call and reused after. request subscribes on the io scheduler
 * and delivers results on Android's main thread.
 */
package com.valvivio.video.mvp.net.base

import com.brivatix.network.RetrofitManager
import com.brivatix.network.urls.ServiceUrls
import com.valvivio.video.app.YZBApplication
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Base of the chat repositories: a Retrofit service on the message server.
 */
abstract class BaseChatApiRepository<S> {

    private var chatService: S? = null

    abstract fun getServiceClass(): Class<S>?

    fun getChatService(): S {
        // Later calls return the stored service; getServiceClass must return non-null here, or the
        // !! throws.
        return chatService ?: RetrofitManager().getRetrofit(YZBApplication.getContext())
            .newBuilder().baseUrl(ServiceUrls.getMsgUrl()).build()
            .create(getServiceClass()!!).also { chatService = it }
    }

    fun <T> request(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
