package com.quararen.base.been

/**
 * Answer of ChatService.isBlack: 1 when the current user has blacklisted the other user, else 0.
 */
class BlackBean(
    var black: Int = 0
)
