// Stands in for the room-status enum of the outside audio-room library (com.hapi.asbroom).
package com.hapi.asbroom

enum class RoomStatus {
    /** in no room */
    status_default,
    status_joined,
    /** in a room whose screen is minimised to the floating window */
    status_min
}
