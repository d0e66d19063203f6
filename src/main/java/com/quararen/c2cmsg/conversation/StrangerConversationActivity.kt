/*
 * Lists stranger conversations with the same row adapter as the message tab. The adapter's delete
 * and defriend actions come back through OnStrangerActionListener, and each finished action
 * reloads the list from C2CMsgVm.
 */
package com.quararen.c2cmsg.conversation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hapi.base_mvvm.mvvm.SmartRefreshCall
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.BaseActivity
import com.quararen.base.commonbz.UserVm
import com.quararen.base.manager.conversation.ConversationManager
import com.quararen.c2cmsg.C2CMsgVm
import com.quararen.c2cmsg.OnStrangerActionListener
import com.quararen.c2cmsg.R

/**
 * 陌生人消息：可删除会话或解除关系
 */
class StrangerConversationActivity : BaseActivity(), OnStrangerActionListener {

    @vm
    lateinit var c2cMsgVm: C2CMsgVm

    @vm
    lateinit var userVm: UserVm

    /**
     * Created with the activity; initViewData attaches the listener and hands it to the
     * RecyclerView.
     */
    private val adapter = StrangerConversationAdapter()

    override fun getLayoutId(): Int = R.layout.msgc2c_activity_stranger

    override fun initViewData() {
        adapter.setDeleteListener(this)
        findViewById<RecyclerView>(R.id.stranger_rv).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        loadStrangers()
    }

    private fun loadStrangers() {
        // Each answer replaces the adapter's whole list.
        c2cMsgVm.loadStrangerConversations(SmartRefreshCall { adapter.setList(it) })
    }

    override fun onDelete(userId: String) {
        // Deleting comes first, then the reload asks for the list again.
        ConversationManager.deleteConversation(userId)
        loadStrangers()
    }

    override fun onDefriend(userId: String) {
        userVm.defriend(userId, LifeCircleCallBack(lifecycle, {
            // Both the delete and the reload wait for the defriend callback.
            ConversationManager.deleteConversation(userId)
            loadStrangers()
        }))
    }
}
