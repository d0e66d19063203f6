/*
 * Drops the permissions already granted; if none remain it reports success at once, otherwise it
 * registers a one-off launcher under a time-based key, asks for all missing ones together and
 * unregisters when the answer comes. The activity must be a ComponentActivity or the cast throws.
 */
package com.quararen.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * Asks for the runtime permissions not yet granted, then calls onGranted when all are granted, or
 * onDenied with the first one refused.
 */
class PermissionRequester(private val activity: Activity) {
    fun request(permissions: ListIterator<String>, callback: PermissionCallback) {
        val missing = permissions.asSequence().filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }.toList()
        if (missing.isEmpty()) {
            callback.onGranted()
            return
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = (activity as ComponentActivity).activityResultRegistry.register(
            "permission_" + System.nanoTime(), ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            // The first refused permission in the order given is reported; a missing result entry
            // counts as refused.
            val denied = missing.firstOrNull { result[it] != true }
            if (denied == null) callback.onGranted() else callback.onDenied(denied, "未获得权限：$denied")
        }
        launcher.launch(missing.toTypedArray())
    }
}
