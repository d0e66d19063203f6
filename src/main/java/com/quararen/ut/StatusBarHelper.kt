/*
 * Sets or clears the light-status-bar flag on an Activity's decor view, keeping its other system
 * UI flags as they were.
 */
package com.quararen.ut

import android.app.Activity
import android.os.Build
import android.view.View

object StatusBarHelper {
    /** Dark status-bar icons on a light bar when light is true. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        // Below Android M the flag is absent, so the call returns without change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
