/*
 * Posts runnables to run on the main thread after a delay, through one shared Handler.
 */
package com.quararen.ut

import android.os.Handler
import android.os.Looper

object UiThreadHandler {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) = handler.postDelayed(runnable, delayMillis)
}
