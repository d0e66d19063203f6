package com.quararen.base.been

/**
 * One page of the lucky coin record.
 */
class LuckRecordBean(
    var list: List<ListBean> = ArrayList(),
    var page: PageBean = PageBean()
) {
    class ListBean(
        var id: String = "",
        var note: String = "",
        var number: Int = 0,
        /** Time of the entry, in milliseconds. */
        var time: Long = 0
    )
}
