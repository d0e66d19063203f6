/*
 * Keeps one process-wide, copy-on-write list of callbacks and hands it out typed as a read-only
 * List.
 */
package com.quararen.audioliving

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Callbacks called together.
 */
object CallbackHub {
    private val callbacks = CopyOnWriteArrayList<Callback>()

    @JvmStatic
    fun getCallbacks(): List<Callback> = callbacks

    interface Callback {
        fun call()
    }
}
