/*
 * Holds one instance whose exit calls finishAffinity on the given activity. That finishes the
 * activity and the ones below it in its task that share its affinity.
 */
package com.quararen.base.util

import android.app.Activity

class ExitManager private constructor() {
    /** Finishes the app's activities. */
    fun exit(activity: Activity) {
        activity.finishAffinity()
    }

    companion object {
        private val instance = ExitManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
