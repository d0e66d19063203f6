/*
 * Holds one shared MediaPlayer; stop releases it and drops the reference, so a second stop does
 * nothing.
 */
package com.quararen.living.music

import android.media.MediaPlayer

/**
 * The room's music player.
 */
class MusicManager private constructor() {
    private var player: MediaPlayer? = null

    fun stop() {
        player?.release()
        player = null
    }

    companion object {
        private val instance = MusicManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
