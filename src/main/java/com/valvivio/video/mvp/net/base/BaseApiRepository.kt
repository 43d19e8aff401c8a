/*
 * Caches two services per repository, both built from the shared Retrofit the first time they are
 * asked for. request moves any call onto an I/O thread and answers on the main thread. requestJson
 * adds a check on the legacy retval, so callers see failures as errors rather than as bodies.
 */
package com.valvivio.video.mvp.net.base

import com.brivatix.network.RetrofitManager
import com.brivatix.network.urls.ServiceUrls
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.mvp.bean.JsonApi
import com.valvivio.video.mvp.net.exception.ApiException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Base of the Retrofit repositories: the gateway service ([getServiceInstance], replies in the
 * gateway envelope), the session service on the API base ([getSessionService], legacy replies
 * read whole as [JsonApi]) and the threading of their calls.
 */
abstract class BaseApiRepository<S> {

    private var service: S? = null
    private var sessionService: S? = null

    abstract fun getServiceClass(): Class<S>

    fun getServiceInstance(): S {
        // Built once per repository on first use and reused afterwards.
        return service ?: RetrofitManager().getRetrofit(YZBApplication.getContext())
            .create(getServiceClass()).also { service = it }
    }

    fun getSessionService(): S {
        // newBuilder keeps the shared client and converters and swaps only the base URL for the
        // API one.
        return sessionService ?: RetrofitManager().getRetrofit(YZBApplication.getContext())
            .newBuilder().baseUrl(ServiceUrls.getApiUrl()).build()
            .create(getServiceClass()).also { sessionService = it }
    }

    /** Runs the call on an I/O thread and answers on the main thread. */
    fun <T> request(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /** As [request], and a legacy reply whose retval is not "ok" becomes an [ApiException]. */
    fun <T> requestJson(observable: Observable<JsonApi<T>>): Observable<JsonApi<T>> {
        return request(observable.map { api ->
            if (api.retval != "ok") {
                // A retval of 1002 becomes code 1002 with reterr as the message, or 1002 itself
                // when reterr is null. A non-numeric retval gets the UNKNOWN code.
                throw ApiException(api.retval.toIntOrNull() ?: ApiException.UNKNOWN, api.reterr ?: api.retval)
            }
            api
        })
    }
}
