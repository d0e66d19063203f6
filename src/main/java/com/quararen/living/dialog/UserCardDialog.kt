/*
 * Shows a user's card: the avatar loaded from user.face, the nickname, and the id after "ID:", so
 * user_id 1024 reads "ID:1024". initView sets no click listeners.
 */
package com.quararen.living.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quararen.base.been.UserInfo
import com.quararen.base.dialog.BaseDialog
import com.quararen.base.utils.ImageLoader
import com.quararen.living.R

/**
 * 用户卡片：头像、昵称和 ID
 */
class UserCardDialog(private val user: UserInfo) : BaseDialog() {

    override fun getLayoutId(): Int = R.layout.dialog_user_card

    override fun initView(view: View) {
        ImageLoader.load(requireContext(), user.face, view.findViewById<ImageView>(R.id.dialog_icon_iv))
        view.findViewById<TextView>(R.id.user_card_name_tv).text = user.nickname
        view.findViewById<TextView>(R.id.user_card_id_tv).text = "ID:${user.user_id}"
    }
}
