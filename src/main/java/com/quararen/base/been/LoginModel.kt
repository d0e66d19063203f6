package com.quararen.base.been

/**
 * The logged-in session: what the login answers and SessionHolder keeps.
 */
class LoginModel(
    var token: String = "",
    var user_id: String = "",
    var session_key: String = "",
    var user_info: UserInfo? = null
)
