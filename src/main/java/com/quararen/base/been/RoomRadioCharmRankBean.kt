package com.quararen.base.been

/**
 * The radio rooms ranked by the charm their gifts brought.
 */
class RoomRadioCharmRankBean(
    var list: List<ListBean> = ArrayList()
) {
    class ListBean(
        var room_id: String = "",
        var room_name: String = "",
        var face: String = "",
        var charm: Int = 0
    )
}
