/*
 * Sends a group message through LocalIm, from the current user id, with the message's action and
 * its Gson JSON.
 */
package com.quararen.base.im.msg

import com.google.gson.Gson
import com.quararen.base.manager.SessionHolder
import com.quararen.im.message.ChatMessage
import localim.LocalIm

object ImSender {
    fun sendGroupMessage(groupId: String, message: ChatMessage, callback: ((Boolean) -> Unit)?) {
        LocalIm.sendGroupMessage(SessionHolder.UserManager.getUserId(), groupId, message.action, Gson().toJson(message))
        // The callback gets true once LocalIm.sendGroupMessage returns. If that call throws, the
        // callback is never called.
        callback?.invoke(true)
    }
}
