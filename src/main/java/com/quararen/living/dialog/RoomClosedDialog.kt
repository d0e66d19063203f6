/*
 * Tells the user the room was closed and shows the given avatar url; confirming closes the local
 * room through AudioRoomManager, then dismisses.
 */
package com.quararen.living.dialog

import android.view.View
import android.widget.ImageView
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.dialog.BaseDialog
import com.quararen.base.utils.ImageLoader
import com.quararen.living.R

/**
 * 房间已被关闭：显示房主头像，确定后关闭本地房间
 */
class RoomClosedDialog(private val icon: String?) : BaseDialog() {

    override fun getLayoutId(): Int = R.layout.dialog_room_closed

    override fun initView(view: View) {
        ImageLoader.load(requireContext(), icon ?: "", view.findViewById<ImageView>(R.id.dialog_icon_iv))
        view.findViewById<View>(R.id.dialog_confirm_tv).setOnClickListener {
            // closeRoom is called only from this button, not when the dialog goes away by other
            // means.
            AudioRoomManager.closeRoom()
            dismiss()
        }
    }
}
