package com.quararen.base.cache

import com.quararen.base.been.ConversationBean

/**
 * Users fetched for the conversations (their relation is to the logged-in user), kept by user id
 * until the session ends.
 */
object UserCache {
    private val users = HashMap<String, ConversationBean>()

    fun getCachedUser(userId: String): ConversationBean? = users[userId]

    fun cacheUserInfo(user: ConversationBean, level: Int) {
        user.wealth_level.grade = level
        users[user.user_id] = user
    }

    fun cacheUserLevel(user: ConversationBean, level: Int) = cacheUserInfo(user, level)

    fun clear() = users.clear()
}
