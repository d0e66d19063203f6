/*
 * On creation the service stores itself in running and enters the foreground. On destruction it
 * clears running, so running is non-null only while an instance is alive. The notification text is
 * chosen from AudioRoomManager.roomSession each time buildNotification runs. The shown
 * notification therefore does not follow later room changes until a new one is built and posted.
 */
package com.quararen.base.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.hapi.asbroom.audiolive.AudioRoomManager

/**
 * Keeps the app in the foreground while it runs, with a notification telling whether a room is open.
 */
class ChatForegroundService : Service() {

    override fun onCreate() {
        super.onCreate()
        running = this
        // A service started with startForegroundService must call startForeground soon after
        // starting, or the system stops the app.
        startForeground(NOTIFICATION_ID, buildNotification())
    }

    override fun onDestroy() {
        running = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    fun buildNotification(): Notification {
        // Notification channels exist only from Android O. Creating a channel that already exists
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(CHANNEL, "聊天", NotificationManager.IMPORTANCE_LOW))
        }
        return NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(applicationInfo.loadLabel(packageManager))
            .setContentText(if (AudioRoomManager.roomSession != null) "正在房间中聊天" else "运行中")
            .build()
    }

    companion object {
        private const val CHANNEL = "chat"
        /**
         * This id is passed to startForeground, so posting another notification with it replaces
         * the shown one.
         */
        const val NOTIFICATION_ID = 111
        /**
         * Only the service sets this, from onCreate and onDestroy.
         */
        var running: ChatForegroundService? = null
            private set
    }
}
