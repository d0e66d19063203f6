/*
 * One luck rank entry: user id, nickname, face and the ranked value.
 */
package com.quararen.base.been

class LuckRankBean(
    var user_id: String = "",
    var nickname: String = "",
    var face: String = "",
    var value: Int = 0
)
