/*
 * Rewrites each outgoing request into a signed one. buildRequest reads the body and flattens it
 * into a key=value string. It strips the gateway prefix from the path and passes both, with the
 * stored sign token, to ZeusHelper. The result supplies a new plain-text body and the signing
 * headers.
 */
package com.brivatix.network

import android.content.Context
import com.brivatix.network.client.HttpClientManager
import com.brivatix.network.zeus.ZeusHelper
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

class SignInterceptor(context: Context) : BaseInterceptor(context) {

    @Throws(IOException::class)
    override fun buildRequest(request: Request): Request.Builder {
        // 新的请求
        val builder = createBuilder(request)
        // 先从request中取出body
        val buffer = Buffer()
        val requestBody = request.body
        requestBody?.writeTo(buffer)

        val charset = Charset.forName("UTF-8")
        val contentType = requestBody?.contentType()
        val charset1 = contentType?.charset(charset) ?: charset
        var newRequestBody: RequestBody? = null
        // 1.参数：把JSON body转成 key=value&key=value 形式
        val params = buffer.readString(charset1)
            .replace("{", "")
            .replace("}", "")
            .replace(Regex("\""), "")
            .replace(Regex(":"), "=")
            .replace(Regex(","), "&")

        // 2.请求uri，去掉网关前缀
        val path = request.url.toUrl().path ?: ""
        var gatewayPrefix = if (GatewayHelper.isGatewayEnabled(context)) "gateway" else ""
        if (gatewayPrefix.isNotEmpty()) {
            gatewayPrefix = String.format("/%s", gatewayPrefix)
        }
        // With the gateway enabled, "/gateway/user/info" loses its 8-character prefix and becomes
        // "/user/info"; otherwise the path is kept as it is.
        val uri = path.substring(gatewayPrefix.length)

        // 3.加签
        val signResult = ZeusHelper.getSignResult(
            uri,
            HttpClientManager.getInstance(context).getSignToken(),
            params,
            1, true
        )

        // A null result leaves the builder without a replacement body or any signing headers.
        if (signResult != null) {
            // 4.新的参数
            signResult.body?.let {
                newRequestBody = it.toRequestBody("text/plain;charset=utf-8".toMediaTypeOrNull())
            }

            // header() replaces any existing value with the same name.
            signResult.contentType?.let { builder.header("Content-Type", it) }
            signResult.elauth?.let { builder.header("EL-AUTH", it) }
            signResult.elect?.let { builder.header("EL-ECT", it) }
            signResult.elns?.let { builder.header("EL-NS", it) }
            signResult.elsign?.let { builder.header("EL-SIGN", it) }
            signResult.elver?.let { builder.header("EL-VER", it) }
        }

        // 5.新的请求
        builder.url(request.url)
        // post() also sets the method to POST, whatever the original method was.
        newRequestBody?.let { builder.post(it) }

        return builder
    }
}
