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

    // The features below belong to other channels; "qz" is none of them.
    @JvmStatic
    fun isAlternateChannel(): Boolean = false

    /** Whether topic lists show the users the server lists after the videos. */
    @JvmStatic
    fun includesUsers(): Boolean = false

    @JvmStatic
    fun isBlessBagChannel(): Boolean = false

    @JvmStatic
    fun isCustomChannel(): Boolean = false

    @JvmStatic
    fun isGiftPackChannel(): Boolean = false

    @JvmStatic
    fun isLiteChannel(): Boolean = false

    @JvmStatic
    fun isLiteVersion(): Boolean = false

    @JvmStatic
    fun isRestrictedChannel(): Boolean = false

    @JvmStatic
    fun isSpecialChannel(): Boolean = false

    /** Whether a recharge starts inside the live room (RechargeEvent) instead of the cash-in screen. */
    @JvmStatic
    fun isRechargeInRoom(): Boolean = false
}
