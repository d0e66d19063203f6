/*
 * A room label: its id, its name and a numeric type code.
 */
package com.quararen.base.been.room

class RoomlabelBean(
    var id: String = "",
    var name: String = "",
    var type: Int = 0
)
