/*
 * One track: id, url, name, size, singer and uploader, all held as strings.
 */
package com.quararen.base.been

class MusicBean(
    var id: String = "",
    var url: String = "",
    var name: String = "",
    var size: String = "",
    var singer: String = "",
    var uploader: String = ""
)
