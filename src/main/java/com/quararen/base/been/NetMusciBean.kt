/*
 * A page of MusicBean entries with its PageBean, shaped like HttpPageDataBean<MusicBean>.
 */
package com.quararen.base.been

class NetMusciBean(
    var list: List<MusicBean> = ArrayList(),
    var page: PageBean = PageBean()
)
