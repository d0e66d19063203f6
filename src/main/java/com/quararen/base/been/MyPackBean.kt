package com.quararen.base.been

/**
 * The backpack's gifts and what they are worth together.
 */
class MyPackBean(
    var list: List<GiftItemBean> = ArrayList(),
    var total: Int = 0
)
