package com.quararen.im.handler

import com.quararen.im.message.ChatMessage

interface ImMessageHandler {
    /** Returns true when the message was handled. */
    fun onImMessage(message: ChatMessage): Boolean
}
