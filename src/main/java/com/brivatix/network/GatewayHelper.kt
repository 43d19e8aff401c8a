/*
 * Reads the switch afresh on every call, so a change to that preferences file applies to the next
 * check without a restart.
 */
package com.brivatix.network

import android.content.Context

/**
 * Whether requests go through the gateway prefix: the boolean "gateway" of the developer
 * settings file (dvs_info_db), off unless set.
 */
object GatewayHelper {

    @JvmStatic
    fun isGatewayEnabled(context: Context): Boolean {
        return context.applicationContext
            .getSharedPreferences("dvs_info_db", Context.MODE_PRIVATE)
            .getBoolean("gateway", false)
    }
}
