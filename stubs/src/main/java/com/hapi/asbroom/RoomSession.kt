// Stands in for the room-session type of the outside audio-room library (com.hapi.asbroom).
package com.hapi.asbroom

/** The room the app is in; the app's ChatRoomInfo extends it and fills these in. */
open class RoomSession {
    open var roomId: String? = null
    open var imGroupId: String? = null
    open var isRoomHost: Boolean = false
    open var isRoomManager: Boolean = false
}
