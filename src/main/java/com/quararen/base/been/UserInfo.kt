/*
 * A user as the server sends it. Every field has a default, so UserInfo() is an empty user, and
 * only face, noble_name, medal and seat_frame may be null. is_guard starts at -1, unlike the other
 * numbers, which start at 0.
 */
package com.quararen.base.been

class UserInfo(
    var user_id: String = "",
    var nickname: String = "",
    var face: String? = null,
    var gender: Int = 0,
    var user_role: Int = 0,
    var super_manager: Int = 0,
    var noble_name: String? = null,
    var mystery: Int = 0,
    var medal: String? = null,
    var good_number_state: Int = 0,
    var wealth_level: WealthLevelBean = WealthLevelBean(),
    var activity_pic: List<String> = ArrayList(),
    var seat_frame: String? = null,
    /** Guard level, -1 when not a guard. */
    var is_guard: Int = -1,
    var first_sign: Int = 0,
    var authorize_status: Boolean = false,
    var is_frozen_diamonds: Boolean = false,
    var is_first: Int = 0
)
