/*
 * Asks for camera and audio-recording permission together through RxPermissions and records each
 * grant result as it arrives. When the stream completes, it shows a message dialog naming any
 * denied permission, then tells the callback whether both were granted. Stream errors go to a
 * consumer that ignores them, so the callback is not called in that case.
 */
package com.valvivio.video.utils.permission

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.ccvideo.R
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.valvivio.video.utils.DialogUtils
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class PermissionHelper {

    companion object {
        fun request(activity: FragmentActivity, callback: PermissionCallback) {
            var cam = false
            var audio = false
            RxPermissions(activity)
                .requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(Consumer<Permission?> { permission: Permission? ->
                    permission?.let {
                        when (it.name) {
                            // Any result not named as the camera permission is stored as the audio
                            // result.
                            Manifest.permission.CAMERA -> cam = it.granted
                            else -> audio = it.granted
                        }
                    }
                }, ErrorConsumer, Action {
                    if (!cam || !audio) {
                        // If both are denied, the two labels are joined with a comma; otherwise
                        // only the denied one is named.
                        val noPermisson: String = if (!audio && !cam) {
                            "${activity.getString(R.string.permission_camera)},${activity.getString(R.string.permission_audio)}"
                        } else if (!audio) {
                            "${activity.getString(R.string.permission_audio)}"
                        } else {
                            "${activity.getString(R.string.permission_camera)}"
                        }
                        DialogUtils.createMessageDialog(
                            activity,
                            String.format(
                                activity.getString(R.string.permission_solo_desc),
                                noPermisson
                            )
                        )!!.show()
                    }
                    // Runs whether or not the dialog was shown; the value is true only when both
                    // permissions were granted.
                    callback.onResult(cam && audio)
                })
        }
    }

    /**
     * Giving an error consumer keeps RxJava from treating an error as unhandled; here the error is
     * simply dropped.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            onError(t)
        }

        @JvmStatic
        private fun onError(e: Throwable?) {
            // 权限回调异常，屏蔽
        }

    }
}
