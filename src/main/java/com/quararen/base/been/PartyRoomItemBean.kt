/*
 * A party room list entry: its id, name and face, empty by default.
 */
package com.quararen.base.been

class PartyRoomItemBean(var room_id: String = "", var room_name: String = "", var face: String = "")
