package com.quararen.base.been.im

/**
 * Kinds of IM message; value is what a message carries as its action.
 */
enum class MsgType(val value: Int) {
    TEXT_MSG(1),
    EMOJI(2),
    GIFT(3),
    GIFT_MANY_PEOPLE(4),
    JOIN_CHAT(5),
    NOTICE(6),
    ROLE_SET(7),
    BAN_USER_WORD(8),
    OFFICE_MSG(9),
    ROOM_COLLECT(10),
    WINNING_MSG(11),
    GOLDEN_EGGS_UPGRADE(12),
    CLOSE_CHAT(13),
    OPEN_CHAT(14),
    CLEAR_CHAT(15),
    RADIO_ATTENTION(16),
    RADIO_JOIN_GUARD(17),
    FULL_SERVICE_GAME_CCM_LOTTERY(18),
    RED_PACKET_MSG(19),
    SPECIAL_MSG(20),
    FULL_SERVICE_MSG(21),
    FULL_SERVICE_GIFT(22),
    BAN_ACCOUNT(23),
    DELETE_GROUP(24),
    INVITE_TO_MIC(25)
}
