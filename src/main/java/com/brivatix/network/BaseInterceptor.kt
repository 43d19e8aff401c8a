package com.brivatix.network

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * An interceptor that rebuilds each request with [buildRequest] before sending it.
 */
abstract class BaseInterceptor(protected val context: Context) : Interceptor {

    protected fun createBuilder(request: Request): Request.Builder = request.newBuilder()

    abstract fun buildRequest(request: Request): Request.Builder

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(buildRequest(chain.request()).build())
    }
}
