// Stands in for the room-event listener of the outside audio-room library (com.hapi.asbroom).
package com.hapi.asbroom

interface AudioRoomMonitor {
    fun onMinimizeWindow()
    fun onCloseRoom()
    fun onResumeFromMin(roomSession: RoomSession)
    fun onRoomSessionChange(roomSession: RoomSession)
}
