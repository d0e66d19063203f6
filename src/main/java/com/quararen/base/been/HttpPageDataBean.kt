/*
 * A generic page answer: a list of T and its PageBean paging.
 */
package com.quararen.base.been

class HttpPageDataBean<T>(
    var list: List<T> = ArrayList(),
    var page: PageBean = PageBean()
)
