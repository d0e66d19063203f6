/*
 * A rank row as FmRankAdapter shows it; earning_total is text and is shown exactly as given.
 */
package com.quararen.base.been

class RankBean(
    var nickname: String = "",
    var earning_total: String = "",
    var distance_total1: Int = 0
)
