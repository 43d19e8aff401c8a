package com.valvivio.video.utils

/**
 * build 渠道信息.
 *
 * The current build channel is "qz".
 */
object BuildChannel {
    @JvmStatic
    fun isFurongChannel(): Boolean {
        // Literals are fixed, so for "qz" only isQzChannel is true and getChannelCode returns "0".
        return "furongzhibo" == "qz"
    }

    @JvmStatic
    fun getChannelCode(): String {
        if (BuildChannel.isFurongChannel()) {
            return "20"
        }
        return "0"
    }

    @JvmStatic
    fun isYzbChannel(): Boolean {
        return "yzb" == "qz"
    }

    @JvmStatic
    fun isPinkThemeChannel(): Boolean {
        return false
    }

    @JvmStatic
    fun isQzChannel(): Boolean {
        return "qz" == "qz"
    }
}
