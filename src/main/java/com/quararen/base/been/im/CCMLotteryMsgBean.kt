/*
 * A chat message carrying a nickname and coin count in data, plus a chatId.
 */
package com.quararen.base.been.im

import com.quararen.im.message.ChatMessage

class CCMLotteryMsgBean(
    val data: Data? = null,
    var chatId: String? = null
) : ChatMessage() {
    class Data(
        var nickname: String? = null,
        var coin: Int = 0
    )
}
