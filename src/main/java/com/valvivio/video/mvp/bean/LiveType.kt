/*
 * Holds a single live schedule type string.
 */
package com.valvivio.video.mvp.bean

data class LiveType(val liveSchedType: String) {
}
