package com.quararen.base.been

/**
 * A splash-screen advert, shown for the given seconds.
 */
class AdvertBean(
    var id: String = "",
    var type: String = "",
    var image: String = "",
    var url: String = "",
    var seconds: Int = 0
)
