/*
 * Logs the user in: a stored non-empty token skips the form and goes straight to /app/main.
 * Otherwise the button sends phone and password through UserVm, and on success records whether the
 * user is new, hands the result to LoginManager, then opens the main screen, with the callback
 * tied to this activity's lifecycle.
 */
package com.quararen.login

import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.BaseActivity
import com.quararen.base.commonbz.UserVm
import com.quararen.base.config.AppSettings
import com.quararen.base.manager.LoginManager
import com.quararen.base.manager.SessionHolder
import com.yjvoice.fm.R

/**
 * 登录：已有会话时直接进入主界面
 */
@Route(path = "/login/login")
class LoginActivity : BaseActivity() {

    @vm
    lateinit var userVm: UserVm

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initViewData() {
        if (SessionHolder.UserManager.getToken().isNotEmpty()) {
            openMain()
            // Returning here leaves the button unwired, since the screen is already finishing.
            return
        }
        findViewById<android.view.View>(R.id.login_btn_tv).setOnClickListener {
            userVm.login(
                findViewById<EditText>(R.id.login_phone_et).text.toString(),
                findViewById<EditText>(R.id.login_password_et).text.toString(),
                LifeCircleCallBack(lifecycle, {
                    // A user who has not completed the profile is a new user.
                    AppSettings.setNewUser(it.user_info?.is_first == 1)
                    LoginManager.loginSuccess(it)
                    openMain()
                })
            )
        }
    }

    private fun openMain() {
        ARouter.getInstance().build("/app/main").navigation(this)
        // Finishing drops login from the back stack, so back from the main screen does not come
        // here.
        finish()
    }
}
