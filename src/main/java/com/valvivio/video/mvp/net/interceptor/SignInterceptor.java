/*
 * OkHttp interceptor that signs each request. It reads the body as text and asks ZeusHelper for a
 * signature over the URL path, app key and parameters. It then rebuilds the request as a POST with
 * the signed body and EL-* headers. If any step throws, the original request is sent unchanged.
 */
package com.valvivio.video.mvp.net.interceptor;

import android.util.Log;

import com.brivatix.network.zeus.SignResult;
import com.brivatix.network.zeus.ZeusHelper;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.api.UserAgentUtils;
import com.valvivio.video.utils.DeviceTokenHelper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 签名拦截器
 */

public class SignInterceptor implements Interceptor {

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        try {
            // A request without a body makes writeTo throw, and the outer catch then lets the
            // unsigned request through.
            RequestBody body = request.body();
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Charset charset = UTF8_CHARSET;
            MediaType contentType = body.contentType();
            // Decodes with the body's declared charset, falling back to UTF-8 when no content type
            // or charset is given.
            String paramsStr = buffer.readString(contentType != null ? contentType.charset(UTF8_CHARSET) : charset);
            Request.Builder requestBuilder = request.newBuilder();
            Headers.Builder headerBuilder = new Headers.Builder();

            final String appKey = YZBApplication.getAppKey();

            // Derives the path by deleting the base URL text, e.g. base B and URL B + pay/list
            // yield pay/list; a URL not containing B stays whole.
            SignResult signResult = ZeusHelper.getSignResult(request.url().toString()
                    .replace(ApiUrls.getAppBaseUrl(), ""), appKey, paramsStr, 1, true);
            //这里最好用 signResult.getContentType()
            RequestBody body2 = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), signResult.getBody());

            // A fresh Headers.Builder is used, so headers already on the request are not carried
            // over; only these and the ones added below are sent.
            headerBuilder.add("Content-Type", signResult.getContentType())
                    .add("EL-AUTH", signResult.getElauth())
                    .add("EL-ECT", signResult.getElect())
                    .add("EL-NS", signResult.getElns())
                    .add("EL-SIGN", signResult.getElsign())
                    .add("EL-VER", signResult.getElver());
                headerBuilder.add("HTTP_ACCEPT_LANGUAGE", DeviceTokenHelper.getLanguage());
                try {
                    // If building the user agent throws, the default agent is used instead; the
                    // finally step sets Charset either way.
                    headerBuilder.set("User-Agent", UserAgentUtils.getUserAgent());
                } catch (Exception e){
                    headerBuilder.set("User-Agent", UserAgentUtils.getDefaultUserAgent());
                } finally {
                    headerBuilder.set("Charset", "utf-8");
                }

            // The method becomes POST with the signed body, whatever the original method was.
            request = requestBuilder.headers(headerBuilder.build()).url(request.url()).post(body2).build();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Chosen", "这里出现了异常", e);
        }

        return chain.proceed(request);
    }

}
