/*
 * Holds the red packet's say_text, which may be null.
 */
package com.quararen.base.been.im

class RedPacketBaseBean(
    var say_text: String? = null
)
