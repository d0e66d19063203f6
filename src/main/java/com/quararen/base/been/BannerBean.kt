/*
 * Holds one banner's url, title and image, all empty by default.
 */
package com.quararen.base.been

class BannerBean(
    var url: String = "",
    var title: String = "",
    var image: String = ""
)
