/*
 * Dialog listing each gift of a new-user pack on its own line, closed by the confirm button.
 */
package com.quararen.user

import android.view.View
import android.widget.TextView
import com.quararen.base.been.GiftItemBean
import com.quararen.base.dialog.BaseDialog
import com.yjvoice.fm.R

/**
 * 新人礼包：列出礼包里的礼物与数量
 */
class NewUserGiftPackDialog(private val pack: List<GiftItemBean>) : BaseDialog() {

    override fun getLayoutId(): Int = R.layout.dialog_new_user_gift_pack

    override fun initView(view: View) {
        // Gifts A with num 1 and B with num 3 show as "A x1" and "B x3" on two lines; an empty
        // pack shows empty text.
        view.findViewById<TextView>(R.id.dialog_gifts_tv).text = pack.joinToString("\n") { "${it.name} x${it.num}" }
        view.findViewById<View>(R.id.dialog_confirm_tv).setOnClickListener { dismiss() }
    }
}
