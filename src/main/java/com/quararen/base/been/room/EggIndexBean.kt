/*
 * Holds three zero-default integers, a required record list and a frame string.
 */
package com.quararen.base.been.room

data class EggIndexBean(
    var hammer: Int = 0,
    var price: Int = 0,
    var balance: Int = 0,
    var record: ArrayList<MsgRecordBean>,
    var head_frame: String = ""
)
