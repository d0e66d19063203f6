/*
 * Shows a room's chat messages in a RecyclerView. getItemViewType maps each message's action, and
 * for gift messages the gift type, to one of twenty view-type ints. onCreateViewHolder inflates a
 * layout for that int, and the inner ViewHolder's bind fills the row from the message. Callers
 * fill the list with setMessages, setMessagesByType, filterMessagesByType or addMessage; all but
 * addMessage call notifyDataSetChanged. Styled text comes from buildMessageText, and tapping a
 * nickname inside a span reaches the constructor's UserClickListener through UserInfoSpan. Join
 * rows build badge HTML whose level-tag image is replaced by a wealth-level bitmap, rendered from
 * a LevelView and kept in a small cache keyed by grade.
 */
package com.quararen.living.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.CCMLotteryMsgBean
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.utils.HtmlImageGetter
import com.quararen.base.utils.ImageLoader
import com.quararen.base.utils.ToastUtils
import com.quararen.base.weigdt.LevelView
import com.quararen.base.config.ServerConfig
import com.quararen.base.manager.SessionHolder
import com.quararen.im.message.ChatMessage
import com.quararen.living.R
import com.quararen.living.listener.UserClickListener
import com.quararen.living.emoji.EmojiIconIds
import com.quararen.living.emoji.SmallEmojiHelper
import com.quararen.living.emoji.RollEmojiHelper
import com.quararen.living.emoji.MultiEmojiHelper
import com.quararen.living.emoji.EmojiSvgaHelper
import com.quararen.ut.DensityUtils
import ui.span.image.text.DrawableLoader
import ui.span.image.text.DrawableSpan

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.chatting_item_word_list.view.name
import kotlinx.android.synthetic.main.chatting_item_join_list.view.tv_content
import kotlinx.android.synthetic.main.chatting_item_join_list.view.welcome_tv
import kotlinx.android.synthetic.main.chatting_item_normal_list.view.label_rv
import kotlinx.android.synthetic.main.chatting_item_normal_list.view.user_seat_iv
import kotlinx.android.synthetic.main.chatting_item_normal_list.view.user_icon_iv
import kotlinx.android.synthetic.main.chatting_item_normal_list.view.user_name_tv
import kotlinx.android.synthetic.main.chatting_item_normal_list.view.wealth_level_iv
import kotlinx.android.synthetic.main.chatting_item_normal_list.view.guard_level_iv
import kotlinx.android.synthetic.main.chatting_item_normal_list.view.role_iv
import kotlinx.android.synthetic.main.chatting_item_normal_list.view.iv_medal
import kotlinx.android.synthetic.main.chatting_item_normal_list.view.flag_layout
import kotlinx.android.synthetic.main.chatting_item_normal_list.view.liang_iv
import kotlinx.android.synthetic.main.chatting_item_normal_list.view.first_charge_iv
import kotlinx.android.synthetic.main.chatting_item_normal_list.view.msg_content_tv
import kotlinx.android.synthetic.main.chatting_item_gift_list.view.from_username_tv
import kotlinx.android.synthetic.main.chatting_item_gift_list.view.to_username_tv
import kotlinx.android.synthetic.main.chatting_item_gift_list.view.gift_iv
import kotlinx.android.synthetic.main.chatting_item_gift_list.view.gift_num_tv
import kotlinx.android.synthetic.main.chatting_item_reward_list.view.tv_reward_user
import kotlinx.android.synthetic.main.chatting_item_reward_list.view.tv_reward
import kotlinx.android.synthetic.main.chatting_item_reward_list.view.iv_reward_gift
import kotlinx.android.synthetic.main.chatting_item_attention_or_guard_list.view.guard_title_tv
import kotlinx.android.synthetic.main.chatting_item_attention_or_guard_list.view.guard_content_tv
import kotlinx.android.synthetic.main.chatting_item_attention_or_guard_list.view.operate_tv

/**
 * context inflates every row layout and resolves drawables, the clipboard service and image loads;
 * mListener receives the user, welcome and message clicks raised by rows and by UserInfoSpan.
 */
class WordListAdapter(private val context: Context, private var mListener: UserClickListener) : RecyclerView.Adapter<WordListAdapter.ViewHolder>() {

    /**
     * 数据列表
     */
    private val messages: ArrayList<ChatMessage>

    //类型
    private var defaultViewType = 0
    /**
     * getItemViewType, onCreateViewHolder and bind all compare against these ints by value, so
     * each one must stay distinct; if two matched, a message would be given the other type's
     * layout and be cast to the wrong bean class in bind.
     */
    private var joinViewType = 1
    private var wordViewType = 2
    private var giftViewType = 3
    private var noticeViewType = 4
    private var officeViewType = 5
    private var emojiViewType = 6
    private var roomCollectViewType = 7
    private var winningViewType = 8
    private var goldenEggsViewType = 9
    private var clearChatViewType = 10
    private var openChatViewType = 11
    private var closeChatViewType = 12
    private var rewardGiftViewType = 13
    private var attentionViewType = 14
    private var guardViewType = 15
    private var giftChestViewType = 16
    private var ccmLotteryViewType = 17
    /**
     * The many-people gift and reward types reuse the single-gift and reward layouts, but bind
     * reads them as ManyPGiftMsg, whose toUsers holds a list of receivers.
     */
    private var manyPeopleGiftViewType = 18
    private var manyPeopleRewardViewType = 19

    /**
     * Both listeners start null and are called with ?. in bind, so the attention and guard buttons
     * do nothing until setRadioAttentionClickListener or setJoinGuardClickListener has been
     * called.
     */
    private var radioAttentionClickListener: RadioAttentionClickListener? = null
    private var joinGuardClickListener: JoinGuardClickListener? = null

    /**
     * Keys are wealth grades and values are rendered LevelView bitmaps, so each grade is drawn at
     * most once while it stays cached. HashMap iteration order is not insertion order, so the
     * entries that cacheBitmap drops are not chosen by age.
     */
    private var bitmapCache: MutableMap<Int, Bitmap> = HashMap()
    /**
     * Eviction runs only when the size is already above this limit. The map grows to 11 entries;
     * adding a 12th grade first removes evictCount entries, leaving 6, and then inserts, giving 7.
     */
    private val cacheLimit = 10  // 设置缓存数量上限
    /**
     * Number of entries the iterator in cacheBitmap removes in one pass; it stops early if the map
     * has fewer.
     */
    private val evictCount = 5  // 每次删除的项数

    /**
     * Returns the live backing list, not a copy; changes made through it reach the rows only after
     * the caller notifies the adapter.
     */
    fun getMessages(): ArrayList<ChatMessage> {
        return this.messages
    }

    /**
     * The argument is copied into the backing list. It must not be the list from getMessages or
     * getData, because clear() would empty that same list before addAll reads it, leaving the
     * adapter empty.
     */
    fun setMessages(newMessages: ArrayList<ChatMessage>) {
        messages.clear()
        messages.addAll(newMessages)
        notifyDataSetChanged()
    }

    /**
     * Empties the backing list and redraws; this also clears everything that filterMessagesByType
     * removed.
     */
    fun clearMessages() {
        messages.clear()
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the list from a full source. Type 1 keeps every message, 2 keeps TEXT_MSG and EMOJI
     * actions, and 3 keeps GIFT actions, all in source order; any other type leaves the list
     * empty. For example, type 2 over [TEXT, GIFT, EMOJI] gives [TEXT, EMOJI]. The same aliasing
     * rule as setMessages applies to newMessages.
     */
    fun setMessagesByType(newMessages: ArrayList<ChatMessage>, type: Int) {
        messages.clear()
        val msgs = ArrayList<ChatMessage>()
        if (type == 1) {
            //全部
            messages.addAll(newMessages)
        } else {
            // The two checks are separate ifs, but type holds one value, so at most one of them
            // adds to msgs.
            if (type == 3) {
                //礼物
                newMessages.forEach {
                    if (it.action == MsgType.GIFT.value) {
                        msgs.add(it)
                    }
                }
            }
            // GIFT_MANY_PEOPLE and every other action fall outside both filters, so they are
            // dropped under types 2 and 3.
            if (type == 2) {
                //聊天
                newMessages.forEach {
                    if (it.action == MsgType.TEXT_MSG.value || it.action == MsgType.EMOJI.value) {
                        msgs.add(it)
                    }
                }
            }
            messages.addAll(msgs)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends without notifying, so the new row shows only after the caller calls a notify method
     * on the adapter.
     */
    fun addMessage(msgBean: ChatMessage) {
        messages.add(msgBean)
    }
    /**
     * Placeholder image source put into the join-row HTML. It is passed to HtmlImageGetter in a
     * list, and applyLevelImages finds the image span whose source contains it and puts the
     * wealth-level bitmap there.
     */
    private val levelTag = "TEM_LEVEL"

    /**
     * Same live list as getMessages; getItemViewType reads positions through it.
     */
    fun getData(): ArrayList<ChatMessage> {
        return messages
    }


    /**
     * Filters the current list in place with the same type rules as setMessagesByType. Type 1
     * leaves the list as it is but still redraws; any type other than 1, 2 or 3 empties it.
     * Removed messages are gone from the adapter, so going back to type 1 restores nothing unless
     * the full list is handed to setMessagesByType or setMessages.
     */
    fun filterMessagesByType(type:Int) {
        if (type == 1) {
            //全部
        } else {
            val msgs = ArrayList<ChatMessage>()

            if (type == 3) {
                //礼物
                messages.forEach {
                    if (it.action == MsgType.GIFT.value) {
                        msgs.add(it)
                    }
                }
            }
            if (type == 2) {
                //聊天
                messages.forEach {
                    if (it.action == MsgType.TEXT_MSG.value || it.action == MsgType.EMOJI.value) {
                        msgs.add(it)
                    }
                }
            }
            // Cleared only after msgs has been built, because the loops above read from messages
            // itself.
            messages.clear()
            messages.addAll(msgs)

        }
        notifyDataSetChanged()
    }

    /**
     * The backing list is created once here and never replaced; every setter mutates it in place,
     * so references from getMessages stay valid.
     */
    init {
        this.messages = ArrayList()
    }

    /**
     * Checks actions in order and returns the first match; TEXT_MSG, RED_PACKET_MSG, SPECIAL_MSG
     * and any other unlisted action fall to defaultViewType and the normal row. GIFT and
     * GIFT_MANY_PEOPLE messages are cast to MsgGiftMsg and ManyPGiftMsg here, so a message with
     * either action must be of that class. Example: a GIFT whose giftType is 2 returns 13, which
     * onCreateViewHolder turns into the reward layout.
     */
    override fun getItemViewType(position: Int): Int {
        val msgBean = getData()[position]
        val action = msgBean.action
        if (action == MsgType.JOIN_CHAT.value) {
            return this.joinViewType
        } else if (action == MsgType.BAN_USER_WORD.value) {
            return this.wordViewType
        } else if (action == MsgType.GIFT.value) {
            // giftType 2 selects the reward row and 4 the chest row; any other value gives the
            // plain gift row.
            if ((messages[position] as MsgGiftMsg).giftBean.giftType == 2) {
                return this.rewardGiftViewType
            }
            if ((messages[position] as MsgGiftMsg).giftBean.giftType == 4) {
                return this.giftChestViewType
            }
            return this.giftViewType
        } else if (action == MsgType.GIFT_MANY_PEOPLE.value) {
            // Only giftType 2 is split off for many-people gifts; there is no chest form for them.
            if ((messages[position] as ManyPGiftMsg).giftBean.giftType == 2) {
                return this.manyPeopleRewardViewType
            }
            return this.manyPeopleGiftViewType
        } else if (action == MsgType.NOTICE.value) {
            return this.noticeViewType
        } else if (action == MsgType.OFFICE_MSG.value) {
            return this.officeViewType
        } else if (action == MsgType.EMOJI.value) {
            return this.emojiViewType
        } else if (action == MsgType.ROOM_COLLECT.value) {
            return roomCollectViewType
        } else if (action == MsgType.WINNING_MSG.value) {
            return winningViewType
        } else if (action == MsgType.GOLDEN_EGGS_UPGRADE.value) {
            return goldenEggsViewType
        } else if (action == MsgType.CLOSE_CHAT.value) {
            return closeChatViewType
        } else if (action == MsgType.OPEN_CHAT.value) {
            return openChatViewType
        } else if (action == MsgType.CLEAR_CHAT.value) {
            return clearChatViewType
        } else if (action == MsgType.RADIO_ATTENTION.value) {
            return attentionViewType
        } else if (action == MsgType.RADIO_JOIN_GUARD.value) {
            return guardViewType
        } else if (action == MsgType.FULL_SERVICE_GAME_CCM_LOTTERY.value) {
            return ccmLotteryViewType
        }
        return defaultViewType
    }

    /**
     * The word-list layout serves the word, notice, clear, close, open, office, room-collect,
     * winning, CCM-lottery and golden-egg types; the normal layout serves emoji, gift-chest and
     * default; gift and reward layouts are each shared by their single and many-people types. bind
     * reads views by id for each type, so a layout chosen here must contain every view that type's
     * branch in bind touches.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = if (viewType == joinViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_join_list, parent, false)
        } else if (viewType == wordViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == giftViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_gift_list, parent, false)
        } else if (viewType == manyPeopleGiftViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_gift_list, parent, false)
        } else if (viewType == noticeViewType || viewType == clearChatViewType || viewType == closeChatViewType || viewType == openChatViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == officeViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == emojiViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_normal_list, parent, false)
        } else if (viewType == roomCollectViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == winningViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == ccmLotteryViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == goldenEggsViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == rewardGiftViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_reward_list, parent, false)
        } else if (viewType == manyPeopleRewardViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_reward_list, parent, false)
        } else if (viewType == giftChestViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_normal_list, parent, false)
        } else if (viewType == attentionViewType || viewType == guardViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_attention_or_guard_list, parent, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_normal_list, parent, false)
        }
        // One holder class serves every layout; the viewType it was created with is what bind
        // reads back later.
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // All binding happens in the holder, which reads messages at the given position.
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        // The adapter shows exactly the backing list, so any filter applied to it changes the row
        // count.
        return messages.size
    }

    /**
     * Inner, so bind reads the adapter's messages, context, mListener and type ints directly.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * 绑定数据
         */
        fun bind(position: Int) {
            // Inside the holder this unqualified call is RecyclerView.ViewHolder's own no-argument
            // getItemViewType, returning the type the holder was created with, so each branch
            // matches the layout inflated in onCreateViewHolder.
            val type = getItemViewType()
            // LinkMovementMethod is set so that ClickableSpans such as UserInfoSpan in the built
            // text react to taps.
            if (type == officeViewType) {
                itemView.name.movementMethod = LinkMovementMethod.getInstance()
                itemView.name.text = buildMessageText(messages[position])
            } else if (type == wordViewType || type == noticeViewType || type == roomCollectViewType || type == openChatViewType || type == closeChatViewType || type == clearChatViewType || type == goldenEggsViewType) {
                itemView.name.movementMethod = LinkMovementMethod.getInstance()
                itemView.name.text = buildMessageText(messages[position])
            } else if (type == joinViewType) {
                // Join row: badges are written as HTML img tags and only for senders whose mystery
                // is not 1, so a mystery user shows only the nickname, any activity pictures and
                // the content.
                val contentStr = StringBuilder("")
                val bean = messages[position] as MsgBean
                //判断是否是神秘人
                if (bean.fromUserInfo?.mystery != 1) {
                    // user_role 0 adds no badge; 2 uses the owner asset and any other non-zero
                    // value uses the manager asset.
                    if (bean.fromUserInfo!!.user_role != 0) {
                        contentStr.append("<img src='file:///android_asset/" + (if (bean.fromUserInfo!!.user_role == 2) "chatting_owner_flag" else "chatting_manager_flag") + ".webp'> ")
                    }
                    bean.fromUserInfo?.medal?.apply {
                        if (isNotEmpty()) {
                            // The medal URL is HTML-encoded so a quote in it cannot end the src
                            // attribute.
                            contentStr.append("<img src='" + TextUtils.htmlEncode(bean.fromUserInfo.medal) + "'> ")
                        }
                    }
                    // good_number_state 1 adds the asset icon named liang.
                    if (bean.fromUserInfo?.good_number_state == 1) {
                        contentStr.append("<img src='file:///android_asset/chatting_room_icon_liang.png'> ")
                    }
                    // The level tag is added only for grade above 0, so grade 0 leaves nothing for
                    // the level bitmap to replace; the bitmap is still built at the
                    // applyLevelImages call below.
                    if (bean.fromUserInfo?.wealth_level!!.grade > 0) {
                        contentStr.append("<img src='file:///android_asset/$levelTag'>")
                    }
                }
                // One getter serves both the badge HTML and the activity pictures appended later,
                // and it is given the level tag in a list.
                val imageGetter =
                    HtmlImageGetter(context, itemView.tv_content, 16, listOf(levelTag))
                val spanned =
                    Html.fromHtml(contentStr.toString(), imageGetter, null)
                // Copied into a builder, with its image spans, so the nickname, pictures and
                // content can be appended after the badges.
                val spannableString = SpannableStringBuilder(spanned)
                // The nickname is HTML-encoded before being wrapped in the font tag, so markup in
                // it is shown as text.
                spannableString.append(
                    Html.fromHtml(
                        "<font color='#7BCAC6'>" +
                                TextUtils.htmlEncode(bean.fromUserInfo.nickname) + "</font>"
                    )
                )
                // Each activity picture URL becomes its own img tag followed by a space, appended
                // in list order.
                if (bean.fromUserInfo?.activity_pic != null && bean.fromUserInfo!!.activity_pic!!.isNotEmpty()) {
                    for (url: String in bean.fromUserInfo!!.activity_pic!!) {
                        spannableString.append(
                            Html.fromHtml(
                                "<img src='${TextUtils.htmlEncode(url)}'> ",
                                imageGetter,
                                null,
                            )
                        )
                    }
                }
                // The content is appended as plain text, not parsed as HTML.
                spannableString.append(bean.content)
                // Runs after every append so it sees image spans from both the badge HTML and the
                // activity pictures, swapping each for a DrawableSpan.
                applyLevelImages(
                    spannableString,
                    createLevelImage(bean.fromUserInfo?.wealth_level!!.grade)
                )
                itemView.tv_content.text = spannableString
                // The whole row opens the sender's user info, including for a mystery sender.
                itemView.setOnClickListener {
                    mListener.onUserClick(it, bean.fromUserInfo!!)
                }

                // The welcome button shows only when the sender is not the signed-in user (ids
                // compared as strings) and the current user is room host or manager; the else
                // branch resets it to GONE because holders are reused.
                if (bean.fromUserInfo!!.user_id.toString() != SessionHolder.UserManager.getUserId() && (AudioRoomManager.isRoomHost() || AudioRoomManager.isRoomManager())) {
                    itemView.welcome_tv.visibility = View.VISIBLE
                    itemView.welcome_tv.setOnClickListener(object:
                        View.OnClickListener {

                        /**
                         * Called when a view has been clicked.
                         *
                         * @param view The view that was clicked.
                         */
                        override fun onClick(view: View) {
                            mListener.onWelcomeClick(bean.fromUserInfo!!)
                        }

                    })
                } else {
                    itemView.welcome_tv.visibility = View.GONE
                }
            } else if (type == emojiViewType) {
                // Emoji row: the sender header works as in the normal row, and the message text is
                // an image built from the emoji result.
                val bean = messages[position] as EmojiItemMsg
                // Labels show only when the sender has activity pictures and mystery is 0;
                // activity_pic must be non-null here.
                if (bean.fromUserInfo!!.activity_pic!!.isNotEmpty() && bean.fromUserInfo?.mystery!! == 0) {
                    itemView.label_rv.visibility = View.VISIBLE
                    itemView.label_rv.adapter = WordListItemLabelAdapter(bean.fromUserInfo!!.activity_pic!!)
                    itemView.label_rv.layoutManager = GridLayoutManager(itemView.context, 1, LinearLayoutManager.HORIZONTAL, false)
                } else {
                    itemView.label_rv.visibility = View.GONE
                }
                // The background is cleared before the seat frame loads so a reused holder does
                // not keep another row's frame.
                itemView.user_seat_iv.setBackgroundResource(0)
                ImageLoader.loadDrawee(context, bean.fromUserInfo!!.seat_frame, itemView.user_seat_iv, Int.MAX_VALUE)
                ImageLoader.loadDrawee(context, bean.fromUserInfo?.face, itemView.user_icon_iv)
                itemView.user_name_tv.text = bean.fromUserInfo?.nickname
                itemView.wealth_level_iv.setWealthLevel(bean.fromUserInfo!!.wealth_level!!.grade)
                // is_guard -1 hides the guard icon; any other value is given to the view as its
                // image level.
                if (bean.fromUserInfo!!.is_guard != -1) {
                    itemView.guard_level_iv.visibility = View.VISIBLE
                    itemView.guard_level_iv.setImageLevel(bean.fromUserInfo!!.is_guard)
                } else {
                    itemView.guard_level_iv.visibility = View.GONE
                }
                if (bean.fromUserInfo!!.user_role == 0) {
                    itemView.role_iv.visibility = View.GONE
                } else {
                    itemView.role_iv.visibility = View.VISIBLE
                    itemView.role_iv.setImageResource(if (bean.fromUserInfo.user_role == 2) R.drawable.chatting_owner_flag else R.drawable.chatting_manager_flag)
                }
                // The medal view is hidden for a null or empty medal and loaded from the medal URL
                // otherwise.
                if (TextUtils.isEmpty(bean.fromUserInfo.medal)) {
                    itemView.iv_medal.visibility = View.GONE
                } else {
                    itemView.iv_medal.visibility = View.VISIBLE
                    bean.fromUserInfo?.medal?.let {
                        ImageLoader.load(context, it, itemView.iv_medal)
                    }
                }
                itemView.user_icon_iv.setOnClickListener {
                    mListener.onUserClick(it, bean.fromUserInfo!!)
                }
                itemView.user_name_tv.setOnClickListener {
                    mListener.onUserClick(it, bean.fromUserInfo!!)
                }

                // A mystery sender hides the whole flag layout, and the good-number and
                // first-charge icons also need mystery 0.
                itemView.flag_layout.visibility =
                    if (bean.fromUserInfo.mystery == 1) View.GONE else View.VISIBLE
                itemView.liang_iv.visibility = if (bean.fromUserInfo.good_number_state == 1
                    && bean.fromUserInfo.mystery == 0
                ) View.VISIBLE else View.GONE
                itemView.first_charge_iv.visibility = if (bean.fromUserInfo.first_sign == 1
                    && bean.fromUserInfo.mystery == 0
                ) View.VISIBLE else View.GONE

                itemView.msg_content_tv.movementMethod = LinkMovementMethod.getInstance()
                // The five-character placeholder (Img) starts at index 3, after the three leading
                // characters. A single emoji covers 3 to 8; the three-image emoji 89 uses 3 to 6,
                // 6 to 7 and 7 to 8, so each image replaces part of the placeholder.
                var emojiContent = "摇出了(Img)"
                var span = SpannableString(emojiContent)
                var emojiDrawable: Drawable? = null
                var emojiDrawable1: Drawable? = null
                var emojiDrawable2: Drawable? = null

                // emoji_id picks a drawable table and emoji_result indexes into it; an id not
                // listed leaves emojiDrawable null, so the span below gets a null drawable.
                when(bean.emojiBean.emoji_id) {
                    1 -> {
                        emojiDrawable = context.resources.getDrawable(RollEmojiHelper.RollEmojiDrawables.drawables()[bean.emojiBean!!.emoji_result])
                    }
                    35 -> {
                        emojiDrawable = context.resources.getDrawable(EmojiIconIds.IconDrawables.drawables()[bean.emojiBean!!.emoji_result])
                    }
                    75 -> {
                        emojiDrawable = context.resources.getDrawable(SmallEmojiHelper.SmallEmojiDrawables.drawables()[bean.emojiBean!!.emoji_result])
                    }
                    77 -> {
                        emojiDrawable = context.resources.getDrawable(EmojiSvgaHelper.MediumEmojiDrawables.drawables()[bean.emojiBean!!.emoji_result])
                    }
                    // emoji_result is read as a decimal string and each of its first three digits,
                    // minus 1, indexes one table; a result of 213 picks indexes 1, 0 and 2. It
                    // needs at least three digits, each 1 or higher.
                    89 -> {
                        // 结果的每一位数字分别对应一张图片
                        emojiDrawable = context.resources.getDrawable(MultiEmojiHelper.DoubleEmojiDrawables.firstDrawables()[bean.emojiBean!!.emoji_result.toString()[0].toString().toInt() - 1])
                        emojiDrawable1 = context.resources.getDrawable(MultiEmojiHelper.DoubleEmojiDrawables.secondDrawables()[bean.emojiBean!!.emoji_result.toString()[1].toString().toInt() - 1])
                        emojiDrawable2 = context.resources.getDrawable(MultiEmojiHelper.DoubleEmojiDrawables.thirdDrawables()[bean.emojiBean!!.emoji_result.toString()[2].toString().toInt() - 1])
                    }
                }
                if (bean.emojiBean!!.emoji_id == 89) {
                    // The three images of emoji 89 are drawn 18 dp square; single emojis use 34 dp
                    // in the else branch.
                    val w = 18
                    emojiDrawable?.setBounds(0, 0, DensityUtils.dp2px(w.toFloat()), DensityUtils.dp2px(w.toFloat()))
                    emojiDrawable1?.setBounds(0, 0, DensityUtils.dp2px(w.toFloat()), DensityUtils.dp2px(w.toFloat()))
                    emojiDrawable2?.setBounds(0, 0, DensityUtils.dp2px(w.toFloat()), DensityUtils.dp2px(w.toFloat()))
                    span.setSpan(DrawableSpan(emojiDrawable), emojiContent.indexOf("(Img)"), emojiContent.indexOf("(Img)") + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(DrawableSpan(emojiDrawable1), emojiContent.indexOf("(Img)") + 3, emojiContent.indexOf("(Img)") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(DrawableSpan(emojiDrawable2), emojiContent.indexOf("(Img)") + 4, emojiContent.indexOf("(Img)") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    val w = 34
                    emojiDrawable?.setBounds(0, 0, DensityUtils.dp2px(w.toFloat()), DensityUtils.dp2px(w.toFloat()))
                    span.setSpan(DrawableSpan(emojiDrawable), emojiContent.indexOf("(Img)"), emojiContent.indexOf("(Img)") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                itemView.msg_content_tv.text = span
            } else if (type == giftViewType) {
                // Plain gift row: toUserInfo must be non-null when its name is tapped, and the
                // count shows as x plus giftNum, such as x5.
                val bean = messages[position] as MsgGiftMsg
                itemView.from_username_tv.text = bean.fromUserInfo.nickname
                itemView.to_username_tv.text = bean.toUserInfo?.nickname
                ImageLoader.load(context,bean.giftBean.giftIcon,itemView.gift_iv)
                itemView.gift_num_tv.text = "x" + bean.giftBean!!.giftNum
                itemView.from_username_tv.setOnClickListener {
                    mListener.onUserClick(it, bean.fromUserInfo)
                }
                itemView.to_username_tv.setOnClickListener {
                    mListener.onUserClick(it, bean.toUserInfo!!)
                }
            } else if (type == manyPeopleGiftViewType) {
                // Receiver names are joined with a comma and space and the last two characters are
                // cut off: [A, B] becomes "A, B, " and then "A, B". toUsers must not be empty,
                // since the substring end would then be -2.
                val bean = messages[position] as ManyPGiftMsg
                var usernames = ""
                bean.toUsers.forEach {
                    usernames += it.nickname + ", "
                }
                itemView.from_username_tv.text = bean.fromUserInfo.nickname
                itemView.to_username_tv.text = usernames.substring(0, usernames.length - 2)
                ImageLoader.load(context,bean.giftBean.giftIcon,itemView.gift_iv)
                itemView.gift_num_tv.text = "x" + bean.giftBean!!.giftNum
                itemView.from_username_tv.setOnClickListener {
                    mListener.onUserClick(it, bean.fromUserInfo)
                }
            } else if (type == rewardGiftViewType) {
                val bean = messages[position] as MsgGiftMsg
                // Reward row for one receiver: the currency word after giftReward depends on the
                // signed-in user's authorize_status, and only the sender name is clickable.
                itemView.tv_reward_user.text = "恭喜 ${bean.fromUserInfo.nickname} 在送出"
                itemView.tv_reward.text = "时获得 ${bean.giftBean!!.giftReward} ${if (SessionHolder.UserManager.getUserInfo()!!.authorize_status) "钻石" else "幸运币"}"
                ImageLoader.load(context,bean.giftBean.giftIcon,itemView.iv_reward_gift)
                itemView.tv_reward_user.setOnClickListener {
                    mListener.onUserClick(it, bean.fromUserInfo)
                }
            } else if (type == manyPeopleRewardViewType) {
                // Same text as the single reward row, with no click listener on the name.
                val bean = messages[position] as ManyPGiftMsg
                itemView.tv_reward_user.text = "恭喜 ${bean.fromUserInfo.nickname} 在送出"
                itemView.tv_reward.text = "时获得 ${bean.giftBean!!.giftReward} ${if (SessionHolder.UserManager.getUserInfo()!!.authorize_status) "钻石" else "幸运币"}"
                ImageLoader.load(context,bean.giftBean.giftIcon,itemView.iv_reward_gift)
            } else if (type == ccmLotteryViewType) {
                val bean = messages[position] as CCMLotteryMsgBean
                if (bean.data == null || TextUtils.isEmpty(bean.data.nickname)) {
                    // A recycled row drops the previous message's text and click.
                    itemView.name.text = ""
                    itemView.setOnClickListener(null)
                    return
                }
                // The whole notice is coloured the same; nickname and coin come from bean.data.
                val notice =
                    bean.data.nickname + " 在小鼠赛跑中获得 " + bean.data.coin + " 个碎片"
                val spannableStringBuilder = SpannableString(notice)
                val colorContent = "#FFFFB700"
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorContent)),
                    0,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                itemView.name.text = spannableStringBuilder
                // The tap is forwarded with the message's chatId only when the signed-in user's
                // wealth grade is 1 or higher.
                itemView.setOnClickListener {
                    val currentUser = SessionHolder.UserManager.getUserInfo()
                    val level = currentUser!!.wealth_level!!.grade
                    if (level >= 1) {
                        mListener.onMessageClick(MsgType.FULL_SERVICE_GAME_CCM_LOTTERY, bean.chatId)
                    }
                }
            } else if (type == winningViewType) {
                // Winning row, cast to MsgGiftMsg: the text has an (Img) placeholder for the gift
                // icon, a price part and a count.
                val bean = messages[position] as MsgGiftMsg
                itemView.name.movementMethod = LinkMovementMethod.getInstance()
                var winningContent = ""
                // A chatId other than the big-group id, or the big group while the winner is in
                // the current room, gives the plain sentence; the big group with another room adds
                // a prefix and suffix. A giftPrice of 0 drops the price part, so price 0 and count
                // 2 end with (Img) x2.
                winningContent = if (bean.chatId != ServerConfig.getInstance().developBean.imBigGroupID) {
                    bean.fromUserInfo.nickname + " 在天天幸运瓶中获得了(Img)" + (if (bean.giftBean?.giftPrice!! == 0) "" else "(${bean.giftBean?.giftPrice!!}钻)") + " x${bean.giftBean?.giftNum!!}"
                } else {
                    if (bean.roomId == AudioRoomManager.roomSession?.roomId) {
                        bean.fromUserInfo.nickname + " 在天天幸运瓶中获得了(Img)" + (if (bean.giftBean?.giftPrice!! == 0) "" else "(${bean.giftBean?.giftPrice!!}钻)") + " x${bean.giftBean?.giftNum!!}"
                    } else {
                        // 不在当前房间时加上前后缀
                        "666666，" + bean.fromUserInfo.nickname + " 在天天幸运瓶中获得了(Img)" + (if (bean.giftBean?.giftPrice!! == 0) "" else "(${bean.giftBean?.giftPrice!!}钻)") + " x${bean.giftBean?.giftNum!!}，真是羡煞旁人~"
                    }
                }
                var span = SpannableString(winningContent)
                val colorContent = "#FFFFB700"
                span.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorContent)),
                    0,
                    span.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The nickname is a UserInfoSpan only when the message's chatId or roomId is the
                // current room's id; it is found by indexOf, its first occurrence in the text.
                if (bean.chatId == AudioRoomManager.roomSession?.roomId || bean.roomId == AudioRoomManager.roomSession?.roomId) {
                    span.setSpan(UserInfoSpan(bean.fromUserInfo), winningContent.indexOf(bean.fromUserInfo.nickname), winningContent.indexOf(bean.fromUserInfo.nickname) + bean.fromUserInfo.nickname.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                // The gift icon is loaded at 30 dp through the name TextView and drawn over the
                // five characters of (Img).
                val drawableLoader = DrawableLoader(itemView.name, context, DensityUtils.dp2px(30f))
                var drawable = drawableLoader.load(bean.giftBean!!.giftIcon)
                span.setSpan(DrawableSpan(drawable),winningContent.indexOf("(Img)"),winningContent.indexOf("(Img)") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Everything from the end of the nickname to the end of the text opens the
                // message; the nickname range itself is left to UserInfoSpan.
                span.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        mListener.onMessageClick(MsgType.WINNING_MSG, bean.chatId)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }, winningContent.indexOf(bean.fromUserInfo.nickname) + bean.fromUserInfo.nickname.length, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.name.setText(span)
                // Taps elsewhere on the row use the same wealth-grade gate as the CCM lottery row.
                itemView.setOnClickListener {
                    val currentUser = SessionHolder.UserManager.getUserInfo()
                    val level = currentUser!!.wealth_level!!.grade
                    if (level >= 1) {
                        mListener.onMessageClick(MsgType.WINNING_MSG, bean.chatId)
                    }
                }
            } else if (type == guardViewType || type == attentionViewType) {
                // Guard and attention rows share one layout; the header is filled without checking
                // mystery, and activity_pic must be non-null.
                val bean = messages[position] as MsgBean
                if (bean.fromUserInfo!!.activity_pic!!.isNotEmpty()) {
                    itemView.label_rv.visibility = View.VISIBLE
                    itemView.label_rv.layoutManager = GridLayoutManager(itemView.context, 1, LinearLayoutManager.HORIZONTAL, false)
                    itemView.label_rv.adapter = WordListItemLabelAdapter(bean.fromUserInfo.activity_pic)
                } else {
                    itemView.label_rv.visibility = View.GONE
                }
                itemView.user_seat_iv.setBackgroundResource(0)
                ImageLoader.loadDrawee(context, bean.fromUserInfo.seat_frame, itemView.user_seat_iv, Int.MAX_VALUE)
                ImageLoader.loadDrawee(context, bean.fromUserInfo.face, itemView.user_icon_iv)
                itemView.user_name_tv.text = bean.fromUserInfo.nickname
                if (bean.fromUserInfo.is_guard != -1) {
                    itemView.guard_level_iv.visibility = View.VISIBLE
                    itemView.guard_level_iv.setImageLevel(bean.fromUserInfo.is_guard)
                } else {
                    itemView.guard_level_iv.visibility = View.GONE
                }
                itemView.wealth_level_iv.setWealthLevel(bean.fromUserInfo.wealth_level!!.grade)
                if (bean.fromUserInfo.user_role == 0) {
                    itemView.role_iv.visibility = View.GONE
                } else {
                    itemView.role_iv.visibility = View.VISIBLE
                    itemView.role_iv.setImageResource(if (bean.fromUserInfo.user_role == 2) R.drawable.chatting_owner_flag else R.drawable.chatting_manager_flag)
                }
                // Unlike the normal and emoji rows, these icons ignore mystery.
                itemView.liang_iv.visibility = if (bean.fromUserInfo.good_number_state == 1) View.VISIBLE else View.GONE
                itemView.first_charge_iv.visibility = if (bean.fromUserInfo.first_sign == 1) View.VISIBLE else View.GONE
                itemView.user_icon_iv.setOnClickListener {
                    mListener.onUserClick(it, bean.fromUserInfo)
                }
                itemView.user_name_tv.setOnClickListener {
                    mListener.onUserClick(it, bean.fromUserInfo)
                }
                // Same holder type as the outer check; it picks the follow wording or the
                // join-guard wording and the matching listener.
                if (getItemViewType() == attentionViewType) {
                    itemView.guard_title_tv.text = "关注一下"
                    itemView.guard_content_tv.text = "谢谢你收听了我这么久\n记得点一下关注哦"
                    itemView.operate_tv.text = "关注"
                    // The position is captured at bind time and passed back to the listener; it is
                    // not re-read when the button is tapped.
                    itemView.operate_tv.setOnClickListener { radioAttentionClickListener?.onRadioAttentionClick(position) }
                } else {
                    itemView.guard_title_tv.text = "守护团"
                    itemView.guard_content_tv.text = "谢谢你的关注\n喜欢我就加入我的守护团吧"
                    itemView.operate_tv.text = "加入守护团"
                    itemView.operate_tv.setOnClickListener { joinGuardClickListener?.onJoinGuardClick(position) }
                }
            } else {
                // Default branch: TEXT_MSG, gift-chest and any unlisted action arrive here as
                // MsgBean, with the text from buildMessageText; a gift-chest message reaches its
                // giftType 4 branch there.
                val bean = messages[position] as MsgBean
                if (bean.fromUserInfo!!.activity_pic!!.isNotEmpty() && bean.fromUserInfo.mystery == 0) {
                    itemView.label_rv.visibility = View.VISIBLE
                    itemView.label_rv.layoutManager = GridLayoutManager(itemView.context, 1, LinearLayoutManager.HORIZONTAL, false)
                    itemView.label_rv.adapter = WordListItemLabelAdapter(bean.fromUserInfo.activity_pic)
                } else {
                    itemView.label_rv.visibility = View.GONE
                }
                if (TextUtils.isEmpty(bean.fromUserInfo.medal)) {
                    itemView.iv_medal.visibility = View.GONE
                } else {
                    itemView.iv_medal.visibility = View.VISIBLE
                    bean.fromUserInfo.medal?.let {
                        ImageLoader.load(context, it, itemView.iv_medal)
                    }
                }
                itemView.user_seat_iv.setBackgroundResource(0)
                ImageLoader.loadDrawee(context, bean.fromUserInfo.seat_frame, itemView.user_seat_iv, Int.MAX_VALUE)
                ImageLoader.loadAvatar(context, bean.fromUserInfo.face, itemView.user_icon_iv)
                itemView.user_name_tv.text = bean.fromUserInfo.nickname
                if (bean.fromUserInfo.is_guard != -1) {
                    itemView.guard_level_iv.visibility = View.VISIBLE
                    itemView.guard_level_iv.setImageLevel(bean.fromUserInfo.is_guard)
                } else {
                    itemView.guard_level_iv.visibility = View.GONE
                }
                // Text and its UserInfoSpans come from buildMessageText, chosen by opt.
                itemView.msg_content_tv.text = buildMessageText(messages[position])
                itemView.wealth_level_iv.setWealthLevel(bean.fromUserInfo.wealth_level!!.grade)
                if (bean.fromUserInfo.user_role == 0) {
                    itemView.role_iv.visibility = View.GONE
                } else {
                    itemView.role_iv.visibility = View.VISIBLE
                    itemView.role_iv.setImageResource(if (bean.fromUserInfo.user_role == 2) R.drawable.chatting_owner_flag else R.drawable.chatting_manager_flag)
                }

                itemView.flag_layout.visibility =
                    if (bean.fromUserInfo.mystery == 1) View.GONE else View.VISIBLE
                itemView.liang_iv.visibility = if (bean.fromUserInfo.good_number_state == 1
                    && bean.fromUserInfo.mystery == 0
                ) View.VISIBLE else View.GONE
                itemView.first_charge_iv.visibility = if (bean.fromUserInfo.first_sign == 1
                    && bean.fromUserInfo.mystery == 0
                ) View.VISIBLE else View.GONE

                itemView.user_icon_iv.setOnClickListener {
                    mListener.onUserClick(it, bean.fromUserInfo)
                }
                itemView.user_name_tv.setOnClickListener {
                    mListener.onUserClick(it, bean.fromUserInfo)
                }

                // Long-pressing the text copies the raw content to the clipboard and shows a
                // toast.
                itemView.msg_content_tv.setOnLongClickListener {
                    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    //创建ClipData对象
                    //第一个参数只是一个标记，随便传入。
                    //第二个参数是要复制到剪贴板的文本。
                    val clipData = ClipData.newPlainText("Label", bean.content)
                    //传入clipData对象.
                    cm.setPrimaryClip(clipData)
                    ToastUtils.showToast(context, "已复制到剪切板")
                    // Returning false reports the long click as not consumed.
                    false
                }
            }
        }
    }

    /**
     * 处理HTML文本中的自定义TAG
     * 将其中的图片span替换为可绘制的span，等级TAG替换为等级图片
     * @param spannableStringBuilder
     * @param levelImg
     */
    private fun applyLevelImages(
        spannableStringBuilder: SpannableStringBuilder,
        levelImg: DrawableSpan,
    ) {
        // Collects every ImageSpan in the text and puts a DrawableSpan over the same range. A span
        // whose source contains the level tag gets the shared levelImg instead of a copy of its
        // own drawable. levelImg is one object, so only one range can hold it; the join row adds
        // at most one level tag.
        val imageSpans =
            spannableStringBuilder.getSpans(0, spannableStringBuilder.length, ImageSpan::class.java)
        for (span in imageSpans) {
            val drawable = span.drawable
            val imageSpan = DrawableSpan(drawable)
            val start = spannableStringBuilder.getSpanStart(span)
            val end = spannableStringBuilder.getSpanEnd(span)
            // Spans without a source, or with another source, keep their own drawable in a new
            // DrawableSpan.
            if (span.source != null && span.source!!.contains(levelTag)) {
                spannableStringBuilder.setSpan(
                    levelImg,
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                spannableStringBuilder.setSpan(
                    imageSpan,
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // The original ImageSpan is removed after its replacement is set, so each range ends
            // up with only the DrawableSpan.
            spannableStringBuilder.removeSpan(span)
        }
    }

    /**
     * 缓存等级图片
     * 如果缓存中没有，则渲染一个新的Bitmap并缓存，有则直接获取
     * @param level
     * @return
     */
    private fun createLevelImage(level: Int): DrawableSpan {
        // The cache is checked by grade first. On a miss a new LevelView is measured, given the
        // grade and passed to renderToBitmap, which measures and lays it out again after the grade
        // is set. A null bitmap throws NullPointerException instead of caching null. Each call
        // returns a new DrawableSpan around the shared cached bitmap.
        var bitmap = getCachedBitmap(level)
        if (bitmap == null) {
            val levelView = LevelView(context)
            levelView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    (1 shl 30) - 1,
                    View.MeasureSpec.AT_MOST
                ),
                View.MeasureSpec.makeMeasureSpec(
                    (1 shl 30) - 1,
                    View.MeasureSpec.AT_MOST
                )
            )
            levelView.setWealthLevel(level)
            // 将 View 渲染为位图
            bitmap = renderToBitmap(levelView)

            if (bitmap == null) throw NullPointerException()
            cacheBitmap(level, bitmap)
        }
        return DrawableSpan(
            context, bitmap, DrawableSpan.LevelImageStyle.verticalAlignment()
        )
    }

    /**
     * (1 shl 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST lets the view take
     * its own preferred width and height. The view is laid out at that measured size and its
     * drawing cache built. The Bitmap returned is the view's own drawing cache.
     */
    private fun renderToBitmap(view: View): Bitmap? {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                (1 shl 30) - 1,
                View.MeasureSpec.AT_MOST
            ),
            View.MeasureSpec.makeMeasureSpec(
                (1 shl 30) - 1,
                View.MeasureSpec.AT_MOST
            )
        )
        // layout must follow measure, since measuredWidth and measuredHeight are only set by
        // measure.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()


        return view.drawingCache
    }


    /**
     * 根据消息类型构建显示文本
     */
    private fun buildMessageText(msg: ChatMessage): SpannableString {
        // Every message given here is cast to MsgBean, and the branch is chosen by opt, not by
        // action; GIFT recasts to MsgGiftMsg and RED_PACKET_MSG to RedPacketMsg, so a message with
        // those opts must be of that class.
        var msgBean = msg as MsgBean

        val nickName = msgBean.fromUserInfo?.nickname
        var content = msgBean.content
        val toNickName = msgBean.toUserInfo?.nickname
        when (msgBean.opt) {
            MsgType.BAN_USER_WORD -> {
                // A null content throws at the content!! below.
                val spannableStringBuilder = SpannableString(content)
                val colorContent = "#E69B03"
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorContent)),
                    0,
                    content!!.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spannableStringBuilder
            }
            MsgType.NOTICE, MsgType.CLOSE_CHAT, MsgType.OPEN_CHAT, MsgType.CLEAR_CHAT -> {
                // content.toString() turns a null content into the text null instead of throwing.
                var spannableStringBuilder = SpannableString(content.toString())
                val colorContent = "#E69B03"
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorContent)),
                    0,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spannableStringBuilder
            }
            // The nickname alone, coloured and wrapped in a UserInfoSpan; nickname must be
            // non-null.
            MsgType.JOIN_CHAT -> {
                val nameLength = nickName!!.length
                val spannableStringBuilder = SpannableString(nickName)
                val colorName = "#7BCAC6"
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorName)),
                    0,
                    nameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.setSpan(
                    UserInfoSpan(msgBean.fromUserInfo),
                    0,
                    nameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spannableStringBuilder
            }
            MsgType.GIFT -> {
                msgBean = msg as MsgGiftMsg
                val giftBean = msgBean.giftBean!!
                val nickNameLength = nickName!!.length
                // Chest text is joined from fixed two-character pieces, the names, the count and
                // one counter character. With nickname Ann, chest Box, receiver Bo, count 10 and
                // gift Rose, the ranges are 0-2, name 2-5, 5-7, chest 7-10, 10-12, receiver 12-14,
                // 14-16, count 16-18, counter 18-19 and gift 19-23, 23 characters in all. Only the
                // two names get the name colour.
                if (giftBean.giftType == 4) {
                    content =
                        "恭喜" + nickName + "打开" + msgBean.giftBean!!.giftChestName + "，为" + toNickName + "开出" + msgBean.giftBean!!.giftNum + '个' + msgBean.giftBean!!.giftName
                    val spannableStringBuilder = SpannableString(content)
                    val colorWhite = "#FFFFFF"
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor(colorWhite)), 0,
                        2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    val colorName = "#7BCAC6"
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor(colorName)), 2,
                        nickNameLength + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor(colorWhite)), nickNameLength + 2,
                        nickNameLength + 2 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor(colorWhite)), nickNameLength + 2 + 2,
                        nickNameLength + 2 + 2 + msgBean.giftBean!!.giftChestName.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor(colorWhite)),
                        nickNameLength + 2 + 2 + msgBean.giftBean!!.giftChestName.length, nickNameLength + 2 + 2 + msgBean.giftBean!!.giftChestName.length + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Start of the receiver name: two fixed characters, the nickname, two more,
                    // the chest name and two more.
                    val toNickNameStart =
                        nickNameLength + 2 + 2 + msgBean.giftBean!!.giftChestName.length + 2
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor(colorName)),
                        toNickNameStart,
                        toNickNameStart + toNickName!!.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor(colorWhite)),
                        toNickNameStart + toNickName.length,
                        toNickNameStart + toNickName.length + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor(colorWhite)),
                        toNickNameStart + toNickName.length + 2, toNickNameStart + toNickName.length + 2 + msgBean.giftBean!!.giftNum.toString().length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor(colorWhite)),
                        toNickNameStart + toNickName.length + 2 + msgBean.giftBean!!.giftNum.toString().length,
                        toNickNameStart + toNickName.length + 2 + msgBean.giftBean!!.giftNum.toString().length + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor(colorWhite)),
                        toNickNameStart + toNickName.length + 2 + msgBean.giftBean!!.giftNum.toString().length + 1,
                        toNickNameStart + toNickName.length + 2 + msgBean.giftBean!!.giftNum.toString().length + 1 + msgBean.giftBean!!.giftName.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    return spannableStringBuilder
                }
                // " 送 " 占3个字符
                val startNickNameIndex = nickNameLength + 3
                val endNickNameIndex = toNickName!!.length + startNickNameIndex
                val giftContent = "$nickName 送 $toNickName $content"
                val spannableStringBuilder = SpannableString(giftContent)
                val colorName = "#E69B03"

                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorName)),
                    0,
                    nickNameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val colorContent = "#C2E64E"
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorContent)),
                    nickNameLength,
                    startNickNameIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // 昵称
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorName)),
                    startNickNameIndex,
                    endNickNameIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                // Starts one past the receiver's end to skip the space before the content.
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorContent)),
                    endNickNameIndex + 1,
                    endNickNameIndex + 1 + content.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Both names get a UserInfoSpan, so either opens its own user through mListener.
                spannableStringBuilder.setSpan(
                    UserInfoSpan(msgBean.fromUserInfo),
                    0,
                    nickNameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.setSpan(
                    UserInfoSpan(msgBean.toUserInfo!!),
                    startNickNameIndex,
                    endNickNameIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                return spannableStringBuilder
            }
            MsgType.OFFICE_MSG -> {
                val colorContent = "#FFEC00"
                val spannableStringBuilder = SpannableString(content)
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorContent)),
                    0,
                    content!!.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spannableStringBuilder
            }
            MsgType.ROOM_COLLECT -> {
                // Nickname coloured and clickable, and the fixed suffix from the end of the
                // nickname to the end coloured white.
                val spannableStringBuilder = SpannableString(nickName + " 收藏了房间")
                val colorName = "#E69B03"

                val nickNameLength = nickName!!.length
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorName)),
                    0,
                    nickNameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val colorContent = "#ffffff"
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorContent)),
                    nickNameLength,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannableStringBuilder.setSpan(
                    UserInfoSpan(msgBean.fromUserInfo),
                    0,
                    nickNameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                return spannableStringBuilder
            }

            MsgType.GOLDEN_EGGS_UPGRADE -> {
                // content is replaced by a sentence built from roomInfo; a null roomInfo shows
                // null for name and id. Only the name-and-id prefix is coloured, its length
                // computed from the same template so the span ends at the closing bracket.
                content = "${msgBean.roomInfo?.roomName}（ID:${msgBean.roomInfo?.roomId}）金蛋已变身，变身期间爆率暴涨，还有高价限定礼物拿~快去试试手气吧>"
                val spannableStringBuilder = SpannableString(content)
                val colorContent = "#3EC4FF"
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorContent)),
                    0,
                    "${msgBean.roomInfo?.roomName}（ID:${msgBean.roomInfo?.roomId}）".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spannableStringBuilder
            }
            MsgType.RED_PACKET_MSG-> {
                // The say_text of the red packet follows a fixed lead-in; a null collection or
                // say_text shows null, and the whole line is one colour.
                var sayText = "我给大家发了一个红包，${(msg as RedPacketMsg).collection?.say_text}"
                val spanned = SpannableString(sayText)
                spanned.setSpan(
                    ForegroundColorSpan(Color.parseColor("#F5BB21")),
                    0,
                    sayText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spanned
            }
            MsgType.SPECIAL_MSG -> {
                val spanned = SpannableString(content)
                spanned.setSpan(
                    ForegroundColorSpan(Color.parseColor("#F5BB21")),
                    0,
                    content!!.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Opts not listed in this when get the content with no spans.
                return spanned
            }
            else -> return SpannableString(content)
        }
    }

    /**
     * Held for attention rows, which call it with their bound position.
     */
    fun setRadioAttentionClickListener(onRadioAttentionClickListener: RadioAttentionClickListener) {
        this.radioAttentionClickListener = onRadioAttentionClickListener
    }

    interface RadioAttentionClickListener {
        fun onRadioAttentionClick(position: Int)
    }

    /**
     * Held for guard rows, which call it with their bound position.
     */
    fun setJoinGuardClickListener(onJoinGuardClickListener: JoinGuardClickListener) {
        this.joinGuardClickListener = onJoinGuardClickListener
    }

    interface JoinGuardClickListener {
        fun onJoinGuardClick(position: Int)
    }

    /**
     * 弹昵称
     */
    inner class UserInfoSpan(private val userInfo: UserInfo) : ClickableSpan() {
        override fun onClick(widget: View) {
            mListener.onUserClick(widget, userInfo)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    /**
     * 缓存超过上限时移除部分项
     * @param key
     * @param bitmap
     */
    private fun cacheBitmap(key: Int, bitmap: Bitmap) {
        // Eviction happens before the insert and only when size is already above cacheLimit; it
        // removes up to evictCount entries in HashMap iteration order, then stores the new bitmap,
        // replacing any bitmap already held under that grade.
        if (bitmapCache.size > cacheLimit) {
            var count = 0
            val iterator = bitmapCache.entries.iterator()
            while (iterator.hasNext() && ++count <= evictCount) {
                iterator.next()
                iterator.remove()
            }
        }
        bitmapCache[key] = bitmap
    }

    /**
     * Returns null on a miss, which makes createLevelImage render a new bitmap.
     */
    private fun getCachedBitmap(key: Int): Bitmap? {
        return bitmapCache[key]
    }
}
