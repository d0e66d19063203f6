package com.quararen.base.been

import com.quararen.base.been.balance.DiamondsBean

/**
 * Answer of a lucky gift send: as DiamondsBean, with the diamonds won.
 */
class GiftLuckBean(
    var win: Int = 0
) : DiamondsBean()
