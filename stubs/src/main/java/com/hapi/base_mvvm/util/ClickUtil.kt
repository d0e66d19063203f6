// Stands in for the click helper of the outside MVVM library (com.hapi.base_mvvm).
package com.hapi.base_mvvm.util

object ClickUtil {
    private const val MIN_INTERVAL = 500L
    private var lastClickTime = 0L

    /** False for a click coming within 500 ms of the last accepted one. */
    @JvmStatic
    fun isValidClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < MIN_INTERVAL) return false
        lastClickTime = now
        return true
    }
}
