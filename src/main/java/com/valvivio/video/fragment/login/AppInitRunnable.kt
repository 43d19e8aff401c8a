/*
 * Runnable singleton that calls YZBApplication.initApp when run.
 */
package com.valvivio.video.fragment.login

import com.valvivio.video.app.YZBApplication

object AppInitRunnable : Runnable {
    override fun run() {
        YZBApplication.initApp()
    }
}
