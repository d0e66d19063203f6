/*
 * A MsgBean that also carries gift details and a chatId.
 */
package com.quararen.base.been.im

class MsgGiftMsg : MsgBean() {
    var giftBean: GiftBean = GiftBean()
    var chatId: String? = null
}
