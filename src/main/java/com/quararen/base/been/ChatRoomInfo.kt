package com.quararen.base.been

import com.hapi.asbroom.RoomSession
import com.quararen.base.been.room.JoinChatBean

/**
 * The session of the room the app is in.
 */
class ChatRoomInfo(
    var room_id: String = "",
    var joinChatBean: JoinChatBean = JoinChatBean(),
    var ownInfo: UserInfo = UserInfo()
) : RoomSession()
