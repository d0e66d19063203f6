package com.quararen.base.been.im

class EmojiBean(
    var emoji_id: Int = 0,
    var emoji_result: Int = 0
)
