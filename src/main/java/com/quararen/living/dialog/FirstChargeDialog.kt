/*
 * A dialog showing the first-charge offer; its confirm button only closes it and does nothing
 * else.
 */
package com.quararen.living.dialog

import android.view.View
import com.quararen.base.dialog.BaseDialog
import com.quararen.living.R

/**
 * 首充优惠
 */
class FirstChargeDialog : BaseDialog() {

    override fun getLayoutId(): Int = R.layout.dialog_first_charge

    override fun initView(view: View) {
        view.findViewById<View>(R.id.dialog_confirm_tv).setOnClickListener { dismiss() }
    }
}
