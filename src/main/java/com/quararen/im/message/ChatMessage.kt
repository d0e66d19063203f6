package com.quararen.im.message

/**
 * One IM message; action is the value of its MsgType.
 */
open class ChatMessage(
    var action: Int = 0
)
