package com.quararen.ut

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtils {
    /** True in the app's main process (the one named like the package). */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val process = manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() } ?: return true
        return process.processName == context.packageName
    }
}
