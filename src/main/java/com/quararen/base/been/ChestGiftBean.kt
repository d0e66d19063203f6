package com.quararen.base.been

/**
 * Answer of a treasure chest send: as DiamondsBean, with the gift the chest gave.
 */
class ChestGiftBean(
    var diamonds: Int = 0,
    var gift_id: String = "",
    var gift_num: Int = 0,
    var total: Int = 0,
    var prize: GiftItemBean = GiftItemBean()
)
