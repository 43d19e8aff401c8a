/*
 * A single callback for a permission request, receiving one combined grant answer.
 */
package com.valvivio.video.utils.permission

/** The answer of PermissionHelper.request: true when every asked permission was granted. */
interface PermissionCallback {
    fun onResult(granted: Boolean)
}
