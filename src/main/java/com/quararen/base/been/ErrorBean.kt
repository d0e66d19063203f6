package com.quararen.base.been

/**
 * The server's error answer: its code and message.
 */
class ErrorBean(
    var code: Int = 0,
    var msg: String = ""
)
