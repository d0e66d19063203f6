/*
 * Restores a card's voice controls once the audio player reports playback finished: the play icon
 * comes back, and the wave view is hidden and its animation cleared.
 */
package com.quararen.comp_cardswipe

import android.view.View
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.base.AudioPlayer

internal class StopVoiceCallback(private val itemView: View) : AudioPlayer.PlaybackListener {

    /**
     * Runs the same reset whatever the complete flag says.
     */
    override fun onPlaybackComplete(complete: Boolean) {
        itemView.findViewById<ImageView>(R.id.play_iv).setImageResource(R.drawable.icon_voice_play)
        itemView.findViewById<SimpleDraweeView>(R.id.wave_iv).visibility = View.GONE
        itemView.findViewById<SimpleDraweeView>(R.id.wave_iv).clearAnimation()
    }
}
