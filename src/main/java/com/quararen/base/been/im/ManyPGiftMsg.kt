/*
 * A chat message carrying one gift from one user to a list of users.
 */
package com.quararen.base.been.im

import com.quararen.base.been.UserInfo
import com.quararen.im.message.ChatMessage

class ManyPGiftMsg : ChatMessage() {
    var giftBean: GiftBean = GiftBean()
    var fromUserInfo: UserInfo = UserInfo()
    var toUsers: List<UserInfo> = ArrayList()
}
