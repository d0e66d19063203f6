/*
 * Shows the dialog_unlock_diamonds layout through BaseDialog; its confirm button only dismisses
 * the dialog.
 */
package com.quararen.audioliving.dialog

import android.view.View
import com.quararen.base.dialog.BaseDialog
import com.yjvoice.fm.R

/**
 * 钻石冻结提示
 */
class UnlockDiamondsDialog : BaseDialog() {

    override fun getLayoutId(): Int = R.layout.dialog_unlock_diamonds

    override fun initView(view: View) {
        view.findViewById<View>(R.id.dialog_confirm_tv).setOnClickListener { dismiss() }
    }
}
