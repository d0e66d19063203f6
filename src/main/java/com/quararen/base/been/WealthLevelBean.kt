/*
 * Holds only a wealth grade; UserCache overwrites it when it caches a conversation's user.
 */
package com.quararen.base.been

class WealthLevelBean(
    var grade: Int = 0
)
