/*
 * A subclass implements buildRequest, which may start from createBuilder, and intercept sends the
 * result on. The session is read anew for each request, so logging in or out applies to the next
 * call.
 */
package com.brivatix.network

import android.content.Context
import com.brivatix.network.client.HttpClientManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * An interceptor that rebuilds each request with [buildRequest] before sending it. The builder it
 * starts from carries the client's session ("sessionid" header) once logged in.
 */
abstract class BaseInterceptor(protected val context: Context) : Interceptor {

    protected fun createBuilder(request: Request): Request.Builder {
        val builder = request.newBuilder()
        val session = HttpClientManager.getInstance(context).getSignToken()
        // A null or empty session, as after logout, adds no header; header() replaces any
        // sessionid already on the request.
        if (!session.isNullOrEmpty()) {
            builder.header("sessionid", session)
        }
        return builder
    }

    abstract fun buildRequest(request: Request): Request.Builder

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(buildRequest(chain.request()).build())
    }
}
