package com.quararen.base.been

class GiftItemBean {
    var name: String = ""
    var num: Int = 0
}
