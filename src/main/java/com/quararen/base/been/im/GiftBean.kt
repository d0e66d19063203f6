/*
 * Gift details carried by MsgGiftMsg and ManyPGiftMsg; every field defaults to zero or empty.
 */
package com.quararen.base.been.im

class GiftBean(
    /** 2: a reward gift, 4: a chest. */
    var giftType: Int = 0,
    var giftIcon: String = "",
    var giftNum: Int = 0,
    var giftReward: Int = 0,
    var giftPrice: Int = 0,
    var giftChestName: String = "",
    var giftName: String = ""
)
