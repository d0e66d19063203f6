package com.quararen.base.been.balance

/**
 * Answer of a gift send: the sender's diamonds after it, and what was sent.
 */
open class DiamondsBean(
    var diamonds: Int = 0,
    var gift_id: String = "",
    var gift_num: Int = 0,
    var total: Int = 0
)
