/*
 * A search hit with a name and a nickname, both empty by default.
 */
package com.quararen.base.been

class SearchItemBean {
    var name: String = ""
    var nickname: String = ""
}
