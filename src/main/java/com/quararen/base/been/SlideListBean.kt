/*
 * A page of slide entries with PageBean paging. The list is mutable, so entries can be added or
 * removed in place, and each entry holds its room_id as an Int.
 */
package com.quararen.base.been

class SlideListBean(
    var list: MutableList<ListBean> = ArrayList(),
    var page: PageBean = PageBean()
) {
    class ListBean(
        var pos: Int = 0,
        var user_id: String = "",
        var audio_url: String = "",
        var face: String = "",
        var gender: Int = 0,
        var nickname: String = "",
        var tone: String = "",
        var signature: String = "",
        var room_id: Int = 0
    )
}
