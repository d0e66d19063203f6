package com.quararen.im.core

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.quararen.base.manager.SessionHolder
import com.quararen.base.manager.conversation.ConversationManager
import localim.LocalIm

/**
 * The IM connection of the logged-in user: start() logs in and joins the big group; on the main
 * thread, a message of the big group goes to the handlers added for its action, and a C2C message
 * to the conversations.
 */
class ImManager {
    @PublishedApi
    internal val gson = Gson()
    @PublishedApi
    internal val handlers = HashMap<Int, MutableList<(String) -> Unit>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var userId = ""
    private val listener = LocalIm.Listener { from, groupId, action, json ->
        mainHandler.post {
            if (groupId == null) ConversationManager.instance.onMessage(from, json)
            else if (groupId == bigGroupId) handlers[action]?.forEach { it(json) }
        }
    }

    var bigGroupId: String = ""
        set(value) {
            if (userId.isNotEmpty()) {
                LocalIm.quitGroup(field, userId)
                LocalIm.joinGroup(value, userId)
            }
            field = value
        }

    fun start() {
        userId = SessionHolder.UserManager.getUserId()
        LocalIm.login(userId, listener)
        if (bigGroupId.isNotEmpty()) LocalIm.joinGroup(bigGroupId, userId)
    }

    /** Each incoming message of this action is read as a T and given to the handler. */
    inline fun <reified T> addHandler(action: Int, noinline handler: (T) -> Unit) {
        handlers.getOrPut(action) { ArrayList() }.add { handler(gson.fromJson(it, T::class.java)) }
    }

    fun release() {
        LocalIm.quitGroup(bigGroupId, userId)
        LocalIm.logout(userId, listener)
        handlers.clear()
    }
}
