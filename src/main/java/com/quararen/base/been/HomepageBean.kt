package com.quararen.base.been

class HomepageBean(
    /** Offset of the next page; 0 when there is none. */
    var offset: Int = 0,
    var users: ArrayList<UsersBean> = ArrayList(),
    var partyUserNumber: Int = 0
) {
    class UsersBean(
        var face: String = "",
        var nickname: String = ""
    )
}
