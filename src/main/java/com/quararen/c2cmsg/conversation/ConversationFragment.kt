/*
 * Shows the message tab: a header with system and stranger rows, each opening its own screen,
 * above a list of conversations that C2CMsgVm loads in one answer. The list reloads on refresh and
 * whenever ConversationManager reports a change. The row adapter's delete and defriend actions
 * come back here through OnStrangerActionListener, and the header rows' texts follow the view
 * model's system and stranger LiveData.
 */
package com.quararen.c2cmsg.conversation

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.CommonRecyclerFragment
import com.quararen.base.been.ConversationBean
import com.quararen.base.commonbz.UserVm
import com.quararen.base.manager.conversation.ConversationManager
import com.quararen.c2cmsg.C2CMsgVm
import com.quararen.c2cmsg.OnStrangerActionListener
import com.quararen.c2cmsg.R

/**
 * 消息：系统消息与陌生人消息两行在上，好友会话列表在下
 */
class ConversationFragment : CommonRecyclerFragment<ConversationBean>(),
    ConversationManager.UnreadListener, OnStrangerActionListener {

    @vm
    lateinit var c2cMsgVm: C2CMsgVm

    @vm
    lateinit var userVm: UserVm

    /**
     * The adapter reports its delete and defriend actions to this fragment.
     */
    override fun createAdapter(): BaseQuickAdapter<ConversationBean, *> =
        StrangerConversationAdapter().apply { setDeleteListener(this@ConversationFragment) }

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * The refresh argument is ignored, and each call reloads the whole list.
     */
    override fun getRefreshFetcher(): (reFresh: Int) -> Unit = {
        c2cMsgVm.loadConversations(smartRefreshCall)
    }

    override fun initHeaderView(container: FrameLayout) {
        // The header is inflated with attachToRoot false and added by hand, so its ids are found
        // through container.
        container.addView(LayoutInflater.from(context).inflate(R.layout.msgc2c_header_conversation, container, false))
        container.findViewById<View>(R.id.stranger_ll).setOnClickListener {
            startActivity(Intent(context, StrangerConversationActivity::class.java))
        }
        container.findViewById<View>(R.id.system_ll).setOnClickListener {
            startActivity(Intent(context, SystemMsgActivity::class.java))
        }
    }

    override fun initViewData() {
        super.initViewData()
        // The whole list comes in one answer, so there is no next page.
        smartRecyclerView.setEnableLoadMore(false)
        // Paired with the removal in onDestroyView, so the manager keeps no listener for a view
        // that is gone.
        ConversationManager.addUnreadListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ConversationManager.removeUnreadListener(this)
    }

    // Each change of the conversations, a deletion included, reloads the list.
    override fun onConversationsChanged() {
        c2cMsgVm.loadConversations(smartRefreshCall)
    }

    /**
     * Unread totals are not shown here, so the count is ignored.
     */
    override fun onUnreadCountChanged(unreadCount: Int) {}

    override fun onDelete(userId: String) {
        ConversationManager.deleteConversation(userId)
    }

    override fun onDefriend(userId: String) {
        // The conversation is deleted only in the callback passed to defriend, not before it.
        userVm.defriend(userId, LifeCircleCallBack(lifecycle, { ConversationManager.deleteConversation(userId) }))
    }

    override fun observeLiveData() {
        c2cMsgVm.systemConversation.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.system_content_tv).text = it.content
        })
        c2cMsgVm.strangerConversation.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.stranger_content_tv).text = it.content
            // An unread count of 0 or less leaves the badge text empty.
            requireView().findViewById<TextView>(R.id.stranger_unread_tv).text =
                if (it.unReadNum > 0) it.unReadNum.toString() else ""
        })
    }
}
