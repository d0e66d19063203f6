/*
 * Binds each personal room's name and face image into the same row layout PartyRoomAdapter uses; a
 * tap enters that room by its id through RoomNavigator.
 */
package com.quararen.roomlist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quararen.base.R
import com.quararen.base.been.room.PersonRoomItemBean
import com.quararen.base.manager.RoomNavigator
import com.quararen.base.utils.ImageLoader

/**
 * Personal rooms: face and name.
 */
class PersonRoomAdapter : BaseQuickAdapter<PersonRoomItemBean, BaseViewHolder>(R.layout.roomlist_item_room) {

    override fun convert(holder: BaseViewHolder, item: PersonRoomItemBean) {
        holder.setText(R.id.room_name_tv, item.room_name)
        ImageLoader.load(holder.itemView.context, item.face, holder.getView(R.id.room_face_iv))
        // Set again on every bind, so a recycled row opens the room it now shows.
        holder.itemView.setOnClickListener { RoomNavigator.enterRoom(it.context, item.room_id) }
    }
}
