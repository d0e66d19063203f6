/*
 * An answer carrying only a room_id, empty by default.
 */
package com.quararen.base.been.room

class CreateChatBean(
    var room_id: String = ""
)
