/*
 * A version as a code number and a display name, 0 and empty by default.
 */
package com.quararen.base.been

class VersionBean(
    var version_code: Int = 0,
    var version_name: String = ""
)
