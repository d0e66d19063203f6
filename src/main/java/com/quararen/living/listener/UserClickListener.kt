/*
 * Callbacks a message list raises: tapping a user, welcoming a user, and tapping a message of a
 * given type with an optional chat id.
 */
package com.quararen.living.listener

import android.view.View
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType

/**
 * 房间消息列表里的点击
 */
interface UserClickListener {
    fun onUserClick(view: View, userInfo: UserInfo)

    fun onWelcomeClick(userInfo: UserInfo)

    fun onMessageClick(type: MsgType, chatId: String?)
}
