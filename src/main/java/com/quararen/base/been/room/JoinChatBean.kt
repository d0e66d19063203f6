/*
 * The answer to joining a room: the host's details, the joiner's own UserInfo and the IM group id;
 * ChatRoomInfo keeps one of these for the current room.
 */
package com.quararen.base.been.room

import com.quararen.base.been.UserInfo

class JoinChatBean(
    var host_info: HostInfoBean = HostInfoBean(),
    var own_info: UserInfo = UserInfo(),
    var im_group_id: String = ""
) {
    class HostInfoBean(
        var icon: String? = null,
        var name: String = "",
        var room_good_number: Int = 0,
        var note: String = "",
        /** 1: show system_note instead of note. */
        var note_type: Int = 0,
        var system_note: String = ""
    )
}
