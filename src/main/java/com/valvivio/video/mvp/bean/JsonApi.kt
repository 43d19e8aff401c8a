/*
 * A generic response wrapper with a `retval` code, an optional typed `retinfo` payload and an
 * optional `reterr` message.
 */
package com.valvivio.video.mvp.bean

/**
 * 用来统一网络请求返回的通用字段
 */
class JsonApi<T>(var retval: String, var retinfo: T? = null, var reterr: String? = null) {
    override fun toString(): String {
        return "JsonApi(retval='$retval', retinfo=$retinfo, reterr=$reterr)"
    }
}
