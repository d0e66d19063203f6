// Stands in for the lifecycle-bound callback of the outside MVVM library (com.hipi.vm).
package com.hipi.vm

import androidx.lifecycle.Lifecycle

/**
 * Hands a result to its owner only while the owner's lifecycle is not destroyed, so a late answer
 * never reaches a closed screen.
 */
open class LifeCircleCallBack<T>(
    private val lifecycle: Lifecycle,
    private val success: (T) -> Unit,
    private val error: ((Throwable) -> Unit)?
) {
    /** A trailing lambda is the success callback. */
    constructor(lifecycle: Lifecycle, success: (T) -> Unit) : this(lifecycle, success, null)

    fun onSuccess(t: T) {
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) success(t)
    }

    fun onError(e: Throwable) {
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) error?.invoke(e)
    }
}
