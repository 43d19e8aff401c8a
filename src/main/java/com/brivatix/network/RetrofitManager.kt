/*
 * Builds and caches one Retrofit instance, shared by every RetrofitManager through the companion
 * field. On first use, getRetrofit builds it with an OkHttp client that logs bodies, signs each
 * request through SignInterceptor and has 15-second timeouts. The base URL comes from a stored
 * development flag. That flag is read only at build time, so changing it later does not affect the
 * cached instance.
 */
package com.brivatix.network

import android.content.Context
import android.util.Log
import com.brivatix.network.converter.ServerConverterFactory
import com.brivatix.network.urls.GatewayUrls
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

open class RetrofitManager {

    companion object {
        /**
         * The field is static, so the context of the first caller decides the server choice for
         * all later callers.
         */
        private var retrofit: Retrofit? = null
    }

    /**
     * 获取Retrofit对象
     *
     * @return [Retrofit]
     */
    fun getRetrofit(context: Context): Retrofit {
        if (retrofit == null) {
            // Checking for null again inside the lock stops two threads that both saw null from
            // building twice.
            synchronized(this) {
                if (retrofit == null) {
                    retrofit = buildRetrofit(context)
                    return retrofit as Retrofit
                }
            }
        }
        return retrofit!!
    }

    /**
     * 是否使用开发环境
     */
    private fun isDevServer(context: Context): Boolean {
        // Any failure reading the preference falls back to the production gateway.
        return try {
            val sp = context.applicationContext
                .getSharedPreferences(
                    "dvs_info_db",
                    Context.MODE_PRIVATE
                )
            sp.getBoolean("server_type", false)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun buildRetrofit(context: Context): Retrofit {
        val httpClientBuilder = OkHttpClient.Builder()

        //打印请求消息
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

        // The logging interceptor is added before SignInterceptor, so it logs each request before
        // signing rewrites its body and headers.
        httpClientBuilder.addInterceptor(loggingInterceptor)
        httpClientBuilder.addInterceptor(SignInterceptor(context))
        httpClientBuilder.retryOnConnectionFailure(true)

        httpClientBuilder.connectTimeout(15L, TimeUnit.SECONDS)
        httpClientBuilder.writeTimeout(15L, TimeUnit.SECONDS)
        httpClientBuilder.readTimeout(15L, TimeUnit.SECONDS)

        val builder = Retrofit.Builder()

        //设置域名
        val zeus: String
        if (isDevServer(context)) {
            zeus = GatewayUrls.getDevGatewayUrl()
            Log.i("BaseRetrofitManager", "baseUrl = https://dev.api.example/  zeus = $zeus")
            // Retrofit rejects a base URL whose path does not end with a slash.
            builder.baseUrl(zeus)
        } else {
            zeus = GatewayUrls.getGatewayUrl()
            Log.i("BaseRetrofitManager", "baseUrl = https://gw.api.example/  zeus = $zeus")
            builder.baseUrl(zeus)
        }

        builder.client(httpClientBuilder.build())
        //RxJava
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        builder.addConverterFactory(ServerConverterFactory.create())
        return builder.build()
    }

    /**
     * 获取网关前缀
     */
    fun getGatewayPrefix(context: Context): String {
        // Returns "gateway/" when the gateway is enabled, otherwise an empty string.
        var prefix = if (GatewayHelper.isGatewayEnabled(context)) "gateway" else ""
        if (prefix.isNotEmpty()) {
            prefix = String.format("%s/", prefix)
        }
        return prefix
    }
}
