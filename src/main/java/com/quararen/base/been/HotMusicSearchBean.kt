/*
 * Wraps a list of MusicBean results, empty by default, with no paging.
 */
package com.quararen.base.been

class HotMusicSearchBean(
    var list: List<MusicBean> = ArrayList()
)
