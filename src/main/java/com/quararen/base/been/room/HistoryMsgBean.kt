package com.quararen.base.been.room

import com.quararen.base.been.UserInfo

/**
 * One entry of a room's message history (RoomService.getHistoryMsg).
 */
class HistoryMsgBean(
    /** Name of the MsgType constant, e.g. "TEXT_MSG", "GIFT", "JOIN_CHAT". */
    var type: String = "",
    var content: String = "",
    var from_user: UserInfo = UserInfo(),
    /** Time of the message, in milliseconds. */
    var time: Long = 0
)
