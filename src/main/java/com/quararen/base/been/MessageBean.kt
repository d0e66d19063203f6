package com.quararen.base.been

class MessageBean(
    var list: ArrayList<ListBean>? = null
) {
    /** A system message; time in milliseconds. */
    class ListBean(
        var title: String? = null,
        var content: String? = null,
        var time: Long = 0
    )
}
