/*
 * Tracks conversations keyed by user id in one shared instance, with the listeners kept in the
 * companion. onMessage creates or updates an entry and raises its unread count by one. markRead
 * resets a count to 0, and deleteConversation drops an entry. Every call that changes something
 * goes through notifyChanged. That method works out the total unread count once and gives each
 * listener both callbacks.
 */
package com.quararen.base.manager.conversation

import com.google.gson.Gson
import com.quararen.base.been.ConversationBean
import com.quararen.base.been.im.MsgBean
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The C2C conversations of this session, with their unread counts; listeners hear of every change
 * and of the total unread count.
 */
class ConversationManager private constructor() {
    private val conversations = LinkedHashMap<String, ConversationBean>()

    /** Latest conversation first. */
    fun getConversations(): List<ConversationBean> = conversations.values.sortedByDescending { it.time }

    /**
     * This is the sum over all conversations; for example, entries with 2 and 3 unread give 5.
     */
    fun getUnreadCount(): Int = conversations.values.sumOf { it.unReadNum }

    /** Records a C2C message (JSON of a MsgBean) received from userId, unread. */
    fun onMessage(userId: String, json: String) {
        // The first message from a user creates an entry holding only that user_id.
        val conversation = conversations.getOrPut(userId) { ConversationBean(user_id = userId) }
        // Only the content of the parsed MsgBean is kept, as the conversation's latest text.
        conversation.content = Gson().fromJson(json, MsgBean::class.java).content
        // The time is when the message was received here, and getConversations sorts on it.
        conversation.time = System.currentTimeMillis()
        // Every call adds one, so three messages before markRead leave unReadNum at 3.
        conversation.unReadNum++
        notifyChanged()
    }

    private fun notifyChanged() {
        // The total is computed once before the loop, so every listener receives the same count.
        val unread = getUnreadCount()
        for (listener in listeners) {
            listener.onConversationsChanged()
            listener.onUnreadCountChanged(unread)
        }
    }

    interface UnreadListener {
        fun onConversationsChanged()
        fun onUnreadCountChanged(unreadCount: Int)
    }

    companion object {
        val instance = ConversationManager()
        /**
         * The listeners live in the companion and are shared by all callers.
         */
        private val listeners = CopyOnWriteArrayList<UnreadListener>()

        fun addUnreadListener(listener: UnreadListener) {
            listeners.addIfAbsent(listener)
        }

        fun removeUnreadListener(listener: UnreadListener) {
            listeners.remove(listener)
        }

        fun markRead(userId: String) {
            // An unknown userId changes nothing and notifies no one.
            instance.conversations[userId]?.let {
                it.unReadNum = 0
                instance.notifyChanged()
            }
        }

        fun deleteConversation(userId: String) {
            // Listeners hear only when an entry was actually removed.
            if (instance.conversations.remove(userId) != null) instance.notifyChanged()
        }
    }
}
