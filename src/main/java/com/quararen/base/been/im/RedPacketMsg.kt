/*
 * A MsgBean with an optional red packet payload in collection.
 */
package com.quararen.base.been.im

class RedPacketMsg : MsgBean() {
    var collection: RedPacketBaseBean? = null
}
