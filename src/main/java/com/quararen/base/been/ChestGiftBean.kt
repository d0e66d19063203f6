package com.quararen.base.been

import com.quararen.base.been.balance.DiamondsBean

/**
 * Answer of a treasure chest send: as DiamondsBean, with the gift the chest gave.
 */
class ChestGiftBean(
    var prize: GiftItemBean = GiftItemBean()
) : DiamondsBean()
