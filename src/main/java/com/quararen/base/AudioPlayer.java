package com.quararen.base;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one audio URL at a time and tells its listener when the playback ends: complete is true
 * when it played to the end, false when it was stopped or failed.
 */
public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();
    private MediaPlayer player;
    private PlaybackListener listener;

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void play(String url, PlaybackListener listener) {
        stop();
        this.listener = listener;
        player = new MediaPlayer();
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> end(true));
        player.setOnErrorListener((mp, what, extra) -> {
            end(false);
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            end(false);
        }
    }

    /** True from play until the playback ends. */
    public boolean isPlaying() {
        return player != null;
    }

    public void stop() {
        end(false);
    }

    private void end(boolean complete) {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        PlaybackListener done = listener;
        listener = null;
        done.onPlaybackComplete(complete);
    }

    public interface PlaybackListener {
        void onPlaybackComplete(boolean complete);
    }
}
