/*
 * Lists system messages. initViewData sets up the list and asks C2CMsgVm for page 1, and the
 * observer on systemMsgLiveData puts each result into the adapter.
 */
package com.quararen.c2cmsg.conversation

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hapi.vmannotation.vm
import com.quararen.base.BaseActivity
import com.quararen.base.been.MessageBean
import com.quararen.base.utils.DateUtils
import com.quararen.c2cmsg.C2CMsgVm
import com.quararen.c2cmsg.R

/**
 * 系统消息：标题、内容与时间，第一页
 */
class SystemMsgActivity : BaseActivity() {

    @vm
    lateinit var c2cMsgVm: C2CMsgVm

    /**
     * Each row shows the title, the content and the time formatted by DateUtils.formatTime.
     */
    private val adapter = object : BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder>(R.layout.msgc2c_item_system_msg) {
        override fun convert(holder: BaseViewHolder, item: MessageBean.ListBean) {
            holder.setText(R.id.msg_title_tv, item.title)
                .setText(R.id.msg_content_tv, item.content)
                .setText(R.id.msg_time_tv, DateUtils.formatTime(item.time))
        }
    }

    override fun getLayoutId(): Int = R.layout.msgc2c_activity_system

    override fun initViewData() {
        findViewById<RecyclerView>(R.id.system_rv).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Only page 1 is requested, and results arrive through systemMsgLiveData, not as a return
        // value.
        c2cMsgVm.loadMessages(1)
    }

    override fun observeLiveData() {
        // setList replaces the rows with each new value.
        c2cMsgVm.systemMsgLiveData.observe(this, Observer { adapter.setList(it) })
    }
}
