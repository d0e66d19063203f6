/*
 * Screen where the user sets a nickname and gender. Submit sends both through a UserVm of its own,
 * and the callback clears the new-user flag in AppSettings and closes the screen.
 */
package com.quararen.user

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.RadioGroup
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.BaseActivity
import com.quararen.base.commonbz.UserVm
import com.quararen.base.config.AppSettings
import com.yjvoice.fm.R

/**
 * 完善资料：昵称与性别，提交后不再是新用户
 */
class PerfectPersonInfoActivity : BaseActivity() {

    @vm
    lateinit var userVm: UserVm

    override fun getLayoutId(): Int = R.layout.activity_perfect_person_info

    override fun initViewData() {
        findViewById<android.view.View>(R.id.perfect_submit_tv).setOnClickListener {
            // Gender is 2 only when the female button is checked and 1 otherwise, including when
            // no button is checked.
            val gender = if (findViewById<RadioGroup>(R.id.perfect_gender_rg).checkedRadioButtonId == R.id.perfect_female_rb) 2 else 1
            userVm.perfectInfo(findViewById<EditText>(R.id.perfect_nickname_et).text.toString(), gender, LifeCircleCallBack(lifecycle, {
                // The flag is cleared inside the callback passed to perfectInfo, not at click
                // time, and before the screen closes.
                AppSettings.setNewUser(false)
                finish()
            }))
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PerfectPersonInfoActivity::class.java))
        }
    }
}
