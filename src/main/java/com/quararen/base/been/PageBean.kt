package com.quararen.base.been

/**
 * Paging of a list answer: the page returned and the last page there is.
 */
class PageBean(
    var current: Int = 0,
    var last: Int = 0
)
