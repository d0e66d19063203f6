package com.quararen.base.service

import android.app.Application
import android.content.Intent
import androidx.core.content.ContextCompat

object ChatServiceManager {
    @JvmStatic
    fun start(application: Application) {
        ContextCompat.startForegroundService(application, Intent(application, ChatForegroundService::class.java))
    }

    /** The running chat service; when start is true and none runs, one is started. */
    @JvmStatic
    fun getChatService(application: Application, start: Boolean): ChatForegroundService? {
        if (ChatForegroundService.running == null && start) start(application)
        return ChatForegroundService.running
    }
}
