/*
 * Fills full-width anchor cards with a background level, avatar, gender icon, name, voice tone,
 * signature and a join button, and wires the taps on each card. The like and unlike views are
 * registered as child-click ids in init, so their taps go to whatever child-click listener the
 * adapter's owner sets. Join and play use private listener classes instead. The play button
 * toggles the shared AudioPlayer instance and swaps this card's icon and wave view to match. The
 * callback passed to play resets the icon and hides the wave again.
 */
package com.quararen.comp_cardswipe

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.base.AudioPlayer
import com.quararen.base.been.SlideListBean
import com.quararen.base.manager.RoomNavigator
import com.quararen.base.utils.ImageLoader
import com.quararen.ut.ScreenUtils

class AnchorCardAdapter(data: java.util.ArrayList<SlideListBean.ListBean>) :
    BaseQuickAdapter<SlideListBean.ListBean, BaseViewHolder>(R.layout.item_anchor_card, data) {
    init {
        addChildClickViewIds(R.id.unlike_iv, R.id.like_iv)
    }
    override fun convert(helper: BaseViewHolder, item: SlideListBean.ListBean) {

        // card spans the screen width with a 3:4 aspect ratio
        val lp = helper.itemView.layoutParams
        lp.width = ScreenUtils.getScreenWidth()
        // The division runs before the multiplication in Int math: a 1080 px screen gives
        // 1080/30=36 and 36*40=1440 px, and a 1081 px screen also yields 1440 because the
        // remainder is dropped.
        lp.height = lp.width / 30 * 40
        helper.itemView.layoutParams = lp

        // Taking pos modulo 3 cycles the background drawable's level, so pos 4 gives level 1 and
        // consecutive cards step through levels 0, 1 and 2.
        helper.itemView.findViewById<ImageView>(R.id.bg_iv).setImageLevel(item.pos % 3)
        // The wave starts hidden on every bind, so a recycled card never keeps a wave from earlier
        // playback, and only the play listener shows it.
        helper.itemView.findViewById<SimpleDraweeView>(R.id.wave_iv).visibility = View.GONE
        ImageLoader.loadWithPlaceholder(
            helper.itemView.context,
            item.face,
            helper.itemView.findViewById<ImageView>(R.id.header_iv),
            R.drawable.base_avter_placeholder
        )
        helper.itemView.findViewById<ImageView>(R.id.gender_iv).setImageResource(
            if (item.gender == 1)
                R.drawable.icon_gender_man else R.drawable.icon_gender_women
        )
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.voice_type_tv).text = item.tone
        helper.itemView.findViewById<TextView>(R.id.signature_tv).text = item.signature
        // A room_id of 0 hides the join button, so JoinClickListener can only be reached for
        // nonzero ids.
        helper.itemView.findViewById<TextView>(R.id.join_tv).visibility =
            if (item.room_id != 0) View.VISIBLE else View.GONE

        helper.itemView.findViewById<TextView>(R.id.join_tv).setOnClickListener(JoinClickListener(helper, item))
        helper.itemView.findViewById<ImageView>(R.id.play_iv)
            .setOnClickListener(PlayClickListener(helper, item))
    }

    private class JoinClickListener(private val helper: BaseViewHolder, private val item: SlideListBean.ListBean) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            RoomNavigator.enterRoom(helper.itemView.context, item.room_id.toString())
        }
    }

    private class PlayClickListener(private val helper: BaseViewHolder, private val item: SlideListBean.ListBean) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // There is one shared player, so a tap while any audio plays, even another card's,
            // stops it and resets only this card's icon, and a second tap then starts this card's
            // audio.
            val player = AudioPlayer.getInstance()
            if (player.isPlaying) {
                AudioPlayer.getInstance().stop()
                helper.itemView.findViewById<ImageView>(R.id.play_iv).setImageResource(R.drawable.icon_voice_play)
            } else {
                // The lambda passed with the URL hides the wave and restores the play icon,
                // undoing the changes made right after this call.
                AudioPlayer.getInstance().play(
                    item.audio_url
                ) {
                    helper.itemView.findViewById<SimpleDraweeView>(R.id.wave_iv).visibility = View.GONE
                    helper.itemView.findViewById<ImageView>(R.id.play_iv)
                        .setImageResource(R.drawable.icon_voice_play)
                }
                helper.itemView.findViewById<ImageView>(R.id.play_iv).setImageResource(R.drawable.icon_voice_stop)
                helper.itemView.findViewById<SimpleDraweeView>(R.id.wave_iv).visibility = View.VISIBLE
                // Fills the wave view, which was just made visible, with the wave drawable.
                ImageLoader.loadDrawable(
                    helper.itemView.context,
                    R.drawable.icon_voice_wave,
                    helper.itemView.findViewById<SimpleDraweeView>(R.id.wave_iv),
                    10
                )
            }
        }
    }
}
