package com.quararen.base.been

/**
 * A C2C conversation, or a user's info when the server answers it in this shape.
 */
class ConversationBean(
    var user_id: String = "",
    var content: String? = null,
    var unReadNum: Int = 0,
    /** Time of the last message, in milliseconds. */
    var time: Long = 0,
    var nickname: String? = null,
    var face: String? = null,
    var gender: Int = 0,
    var relation: Int = 0,
    var wealth_level: WealthLevelBean = WealthLevelBean()
)
