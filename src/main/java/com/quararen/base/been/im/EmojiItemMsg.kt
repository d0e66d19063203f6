/*
 * A chat message pairing the sending user's info with the emoji sent.
 */
package com.quararen.base.been.im

import com.quararen.base.been.UserInfo
import com.quararen.im.message.ChatMessage

class EmojiItemMsg : ChatMessage() {
    var fromUserInfo: UserInfo = UserInfo()
    var emojiBean: EmojiBean = EmojiBean()
}
