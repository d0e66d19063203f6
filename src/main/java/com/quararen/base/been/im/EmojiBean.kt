package com.quararen.base.been.im

/**
 * One emoji, or (in the emoji list answers) the list of them.
 */
class EmojiBean(
    var emoji_id: Int = 0,
    var emoji_result: Int = 0,
    var name: String = "",
    var icon: String = "",
    var list: List<EmojiBean> = ArrayList()
)
