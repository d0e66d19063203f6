/*
 * Gives the screen width in pixels from the system display metrics.
 */
package com.quararen.ut

import android.content.res.Resources

object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
