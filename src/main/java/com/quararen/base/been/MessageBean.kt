package com.quararen.base.been

class MessageBean(
    var list: ArrayList<ListBean>? = null
) {
    class ListBean
}
