/*
 * Fills a private chat header. After ARouter fills the fields, it shows the name and avatar passed
 * in, then replaces them with the conversation that C2CMsgVm loads. It also shows a blacklist
 * label based on the view model's check.
 */
package com.quararen.c2cmsg.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.BaseActivity
import com.quararen.base.utils.ImageLoader
import com.quararen.c2cmsg.C2CMsgVm
import com.quararen.c2cmsg.R

/**
 * 私聊：对方的昵称、头像，以及是否已被拉黑
 */
@Route(path = "/c2cmsg/chat")
class ChatActivity : BaseActivity() {

    @vm
    lateinit var c2cMsgVm: C2CMsgVm

    @Autowired
    @JvmField
    var chatId: String = ""

    @Autowired
    @JvmField
    var username: String = ""

    @Autowired
    @JvmField
    var fromUserAvter: String = ""

    override fun getLayoutId(): Int = R.layout.msgc2c_activity_chat

    override fun initViewData() {
        ARouter.getInstance().inject(this)
        // Showing the passed values at once keeps the header from being blank while loading.
        showPeer(username, fromUserAvter)
        c2cMsgVm.loadConversation(chatId, LifeCircleCallBack(lifecycle, { showPeer(it.nickname, it.face) }))
        c2cMsgVm.checkBlacklisted(chatId, LifeCircleCallBack(lifecycle, {
            // The label shows only when the check answers true.
            findViewById<View>(R.id.chat_black_tv).visibility = if (it) View.VISIBLE else View.GONE
        }))
    }

    private fun showPeer(name: String?, face: String?) {
        // Null values are accepted, and a null name leaves the text empty.
        findViewById<TextView>(R.id.chat_name_tv).text = name
        ImageLoader.load(this, face, findViewById<ImageView>(R.id.chat_avatar_iv))
    }
}
