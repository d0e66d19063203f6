/*
 * Shows the current user's nickname and avatar on the Mine page. It draws once from the user
 * stored in SessionHolder when its views are set up, then redraws each time the shared UserVm
 * publishes user info.
 */
package com.quararen.user

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.hapi.vmannotation.VmFrom
import com.hapi.vmannotation.vm
import com.quararen.base.BaseFragment
import com.quararen.base.been.UserInfo
import com.quararen.base.commonbz.UserVm
import com.quararen.base.manager.SessionHolder
import com.quararen.base.utils.ImageLoader
import com.yjvoice.fm.R

/**
 * 我的：当前用户的昵称与头像
 */
class MineFragment : BaseFragment() {

    /**
     * FROM_ACTIVITY gives this fragment the host activity's UserVm, so user info set there reaches
     * it.
     */
    @vm(vmType = VmFrom.FROM_ACTIVITY)
    lateinit var userVm: UserVm

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun observeLiveData() {
        userVm.userInfo.observe(this, Observer { showUser(it) })
    }

    override fun initViewData() {
        // Nothing is drawn when no user is stored yet.
        SessionHolder.UserManager.getUserInfo()?.let { showUser(it) }
    }

    private fun showUser(user: UserInfo) {
        requireView().findViewById<TextView>(R.id.mine_name_tv).text = user.nickname
        // A null face goes to the loader as an empty path, so the load still runs on the avatar
        // view.
        ImageLoader.load(requireContext(), user.face ?: "", requireView().findViewById<ImageView>(R.id.mine_avatar_iv))
    }

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment = MineFragment()
    }
}
