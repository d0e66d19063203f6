/*
 * A personal room list entry with the same fields as PartyRoomItemBean.
 */
package com.quararen.base.been.room

class PersonRoomItemBean(var room_id: String = "", var room_name: String = "", var face: String = "")
