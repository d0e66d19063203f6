package com.quararen.base.been

/**
 * The managers of a room and how many it may have.
 */
class ManagerInfoBean(
    var list: List<UserInfo> = ArrayList(),
    var max: Int = 0
)
