/*
 * Binds each stranger conversation row. The time and the unread badge are shown or hidden
 * depending on their values, and the avatar, name and last message are filled in. The row's tap,
 * delete and defriend buttons get fresh listeners on every bind. A row tap goes through
 * ItemClickListener, which marks the conversation read and then opens the chat route. Delete and
 * defriend only forward the row's user_id to the listener given through setDeleteListener.
 */
package com.quararen.c2cmsg.conversation

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quararen.base.been.ConversationBean
import com.quararen.base.manager.conversation.ConversationManager
import com.quararen.base.utils.DateUtils
import com.quararen.base.utils.ImageLoader
import com.quararen.base.weigdt.CircleImage
import com.quararen.base.weigdt.SexView
import com.quararen.c2cmsg.OnStrangerActionListener
import com.quararen.c2cmsg.R
import com.quararen.prouter.PRouter

class StrangerConversationAdapter : BaseQuickAdapter<ConversationBean, BaseViewHolder>(
    R.layout.msgc2c_item_conversation_stranger, ArrayList()
) {

    /**
     * Stays null until setDeleteListener is called, and while it is null the delete and defriend
     * taps do nothing because of the safe calls.
     */
    private var deleteListener: OnStrangerActionListener? = null

    fun setDeleteListener(deleteListener: OnStrangerActionListener) {
        this.deleteListener = deleteListener
    }

    override fun convert(helper: BaseViewHolder, item: ConversationBean) {

        // A time of zero or below hides the label, so a row without a timestamp shows no time.
        if (item.time > 0) {
            helper.itemView.findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_time).text =
                DateUtils.formatTime(item.time)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_time).visibility = View.GONE
        }
        // Caps the badge text: a count of 150 shows "99+", a count of 5 shows "5", and 0 or any
        // negative count hides the badge.
        if (item.unReadNum > 99) {
            helper.itemView.findViewById<TextView>(R.id.tv_unread).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_unread).text = "99+"
        } else if (item.unReadNum > 0) {
            helper.itemView.findViewById<TextView>(R.id.tv_unread).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_unread).text = item.unReadNum.toString()
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_unread).visibility = View.GONE
        }
        ImageLoader.load(
            helper.itemView.context,
            item.face,
            helper.itemView.findViewById<CircleImage>(R.id.iv_avter)
        )
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
        // Listeners are set again on every bind, so a recycled row captures the item it now shows
        // rather than the one it held before.
        helper.itemView.findViewById<LinearLayout>(R.id.rl_root)
            .setOnClickListener(ItemClickListener(item, helper))
        // Only gender 1 selects the view, and any other value leaves it unselected.
        helper.itemView.findViewById<SexView>(R.id.tv_age)
            .setSeleted(item.gender == 1)
        helper.itemView.findViewById<TextView>(R.id.delete_tv).setOnClickListener {
            deleteListener?.onDelete(item.user_id)
        }
        helper.itemView.findViewById<TextView>(R.id.defriend_tv).setOnClickListener {
            deleteListener?.onDefriend(item.user_id)
        }
    }

    private class ItemClickListener(private val item: ConversationBean, private val helper: BaseViewHolder) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // The conversation is marked read before navigation starts, and this row's badge only
            // changes when the adapter rebinds it.
            ConversationManager.markRead(item.user_id)
            // The chat screen receives the peer's id, nickname and avatar as string extras.
            val postcard = ARouter.getInstance().build("/c2cmsg/chat")
                .withString("chatId", item.user_id)
                .withString("username", item.nickname)
                .withString("fromUserAvter", item.face)
            PRouter.navigate(helper.itemView.context, postcard)
        }
    }

}
