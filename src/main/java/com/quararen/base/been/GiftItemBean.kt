/*
 * One gift: its id, name, icon, price and count, empty or zero by default.
 */
package com.quararen.base.been

class GiftItemBean {
    var gift_id: String = ""
    var name: String = ""
    var icon: String = ""
    var price: Int = 0
    var num: Int = 0
}
