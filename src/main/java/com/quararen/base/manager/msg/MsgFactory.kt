/*
 * Builds a room MsgBean, setting the type as opt, the room id, the content and both user infos.
 * Other fields keep MsgBean's defaults.
 */
package com.quararen.base.manager.msg

import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType

object MsgFactory {
    fun createMsg(type: MsgType, roomId: String, content: String, from: UserInfo, to: UserInfo): MsgBean =
        MsgBean().apply {
            opt = type
            // The this is needed because the parameter has the same name as the property.
            this.roomId = roomId
            this.content = content
            fromUserInfo = from
            toUserInfo = to
        }
}
