package com.quararen.base.been.im

import com.quararen.base.been.UserInfo
import com.quararen.im.message.ChatMessage

open class MsgBean : ChatMessage() {
    /**
     * Setting the type sets the action to its value; a message read with only an action has the
     * type of that action.
     */
    var opt: MsgType? = null
        get() = field ?: MsgType.values().firstOrNull { it.value == action }
        set(value) {
            field = value
            if (value != null) action = value.value
        }
    var roomId: String? = null
    var content: String = ""
    var fromUserInfo: UserInfo = UserInfo()
    var toUserInfo: UserInfo? = null
    /** 1: a full-service message that is also a notice. */
    var type: Int = 0
    var roomInfo: RoomInfo? = null

    class RoomInfo(
        var roomName: String = "",
        var roomId: String = ""
    )
}
