/*
 * Wraps one AppPreferences boolean; each getInstance builds a new wrapper, and the stored value is
 * all the wrappers share.
 */
package com.brivatix.guide

import android.content.Context
import com.valvivio.video.prefs.AppPreferences

/** The first-time guide flag, kept in the app's preferences: true until the guide has been seen. */
class GuideSettings private constructor(private val prefs: AppPreferences) {

    fun shouldShowGuide(): Boolean = prefs.getBoolean(KEY_SHOW_GUIDE, true)

    fun setShouldShowGuide(show: Boolean) = prefs.putBoolean(KEY_SHOW_GUIDE, show)

    companion object {
        // Because the default is true, a changed key would show the guide again to everyone.
        private const val KEY_SHOW_GUIDE = "key_show_screen_capture_guide"

        @JvmStatic
        fun getInstance(context: Context) = GuideSettings(AppPreferences.getInstance(context))
    }
}
