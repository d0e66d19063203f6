package com.quararen.base.been

/**
 * Answer of a lucky gift send: as DiamondsBean, with the diamonds won.
 */
class GiftLuckBean(
    var diamonds: Int = 0,
    var gift_id: String = "",
    var gift_num: Int = 0,
    var total: Int = 0,
    var win: Int = 0
)
