// Stands in for the room manager of the outside audio-room library (com.hapi.asbroom); it keeps the
// room session and tells the monitors; the audio engine behind a room is not rebuilt.
package com.hapi.asbroom.audiolive

import com.hapi.asbroom.AudioRoomMonitor
import com.hapi.asbroom.RoomSession
import com.hapi.asbroom.RoomStatus

object AudioRoomManager {

    var roomSession: RoomSession? = null
        private set
    var roomStatus = RoomStatus.status_default
        private set
    private var reJoin = false
    private val monitors = ArrayList<AudioRoomMonitor>()

    fun addMonitor(monitor: AudioRoomMonitor) {
        monitors.add(monitor)
    }

    fun removeMonitor(monitor: AudioRoomMonitor) {
        monitors.remove(monitor)
    }

    /** Entering the room already held is a rejoin. */
    fun joinRoom(session: RoomSession) {
        reJoin = roomSession != null && roomSession?.roomId == session.roomId
        roomSession = session
        roomStatus = RoomStatus.status_joined
        monitors.toList().forEach { it.onRoomSessionChange(session) }
    }

    fun minimize() {
        roomSession ?: return
        roomStatus = RoomStatus.status_min
        monitors.toList().forEach { it.onMinimizeWindow() }
    }

    fun resumeFromMin() {
        val session = roomSession ?: return
        reJoin = true
        roomStatus = RoomStatus.status_joined
        monitors.toList().forEach { it.onResumeFromMin(session) }
    }

    fun closeRoom() {
        roomSession = null
        reJoin = false
        roomStatus = RoomStatus.status_default
        monitors.toList().forEach { it.onCloseRoom() }
    }

    /** True when the room was last entered again while held: joined anew with its roomId or resumed from minimised. */
    fun isReJoin() = reJoin

    fun isRoomHost() = roomSession?.isRoomHost == true

    fun isRoomManager() = roomSession?.isRoomManager == true
}
