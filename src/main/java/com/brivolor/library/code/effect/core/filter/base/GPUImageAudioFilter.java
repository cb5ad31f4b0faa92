/*
 * Plays an audio clip alongside a GPU image filter by driving one MediaPlayer through the state
 * field. play() either creates a player and prepares it asynchronously, or restarts a prepared
 * one. The prepared callback is queued through runOnDraw and then starts playback or leaves the
 * player paused. pause(), release() and the enable/disable overrides act on the same player and
 * state. The preparingPlayers set lets a late callback free a player that has since been replaced.
 */
package com.brivolor.library.code.effect.core.filter.base;

import android.media.MediaPlayer;
import android.net.Uri;

import com.media.photo.pro.selfie.camera.ui.CameraApplication;
import com.brivolor.library.code.effect.common.audio.FMediaPlayer;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GPUImageAudioFilter extends GPUImageFilter {
    public Uri dataUri;
    public boolean looping;
    boolean playWhenReady;
    // 0 = idle, 1 = preparing, 2 = prepared / paused, 3 = playing
    public int state;
    public MediaPlayer mediaPlayer;
    /**
     * Players passed to prepareAsync, so PlaybackRunnable can stop and release one that is no
     * longer current when its preparation finishes.
     */
    Set<Object> preparingPlayers;

    public GPUImageAudioFilter() {
        this.looping = false;
        this.playWhenReady = false;
        this.state = 0;
        this.mediaPlayer = null;
        this.preparingPlayers = new HashSet();
    }

    public GPUImageAudioFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        this.looping = false;
        this.playWhenReady = false;
        this.state = 0;
        this.mediaPlayer = null;
        this.preparingPlayers = new HashSet();
    }

    /**
     * Nothing happens without a URI or while enabled. State 0 builds and prepares a new player.
     * State 1 only sets playWhenReady. State 2 starts the player and seeks to 0, so a paused clip
     * restarts from the beginning. State 3 is left as is.
     */
    public final void play() {
        if (this.dataUri != null && !enabled) {
            switch (this.state) {
                case 0:
                    this.mediaPlayer = new CompletionPlayer(this);
                    try {
                        this.mediaPlayer.setDataSource(CameraApplication.getAppContext(), this.dataUri);
                        this.mediaPlayer.setOnPreparedListener(new PreparedListener());
                        this.preparingPlayers.add(this.mediaPlayer);
                        this.mediaPlayer.prepareAsync();
                        this.mediaPlayer.setLooping(this.looping);
                        this.state = 1;
                        this.playWhenReady = true;

                        return;
                    } catch (IOException e) {
                        this.mediaPlayer.release();
                        this.mediaPlayer = null;
                        return;
                    }
                case 1:
                    this.playWhenReady = true;
                    return;
                case 2:
                    this.mediaPlayer.start();
                    this.mediaPlayer.seekTo(0);
                    this.state = 3;

                    return;
            }
        }
    }

    public final void pause() {
        if (this.mediaPlayer != null && 3 == this.state) {
            this.mediaPlayer.pause();
            this.state = 2;
        }
        // Cleared even when nothing is playing, so a player still preparing stops at state 2
        // instead of starting.
        this.playWhenReady = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    private void release() {
        // pause() turns state 3 into 2, so a playing player is also stopped and released below. A
        // player still in state 1 is only dropped here, and its prepared callback frees it later.
        pause();
        if (this.mediaPlayer != null && 2 == this.state) {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.preparingPlayers.remove(this.mediaPlayer);
        }
        this.mediaPlayer = null;
        this.state = 0;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        release();
    }

    @Override
    public void enable() {
        super.enable();

        // State stays 3, so disable() can resume playback with start().
        if (this.mediaPlayer != null && 3 == state) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void disable() {
        super.disable();

        if (this.mediaPlayer != null && 3 == state) {
            mediaPlayer.start();
        }
    }

    class CompletionPlayer extends FMediaPlayer {
        private GPUImageAudioFilter filter;

        CompletionPlayer(GPUImageAudioFilter filter) {
            this.filter = filter;
        }

        @Override
        public final void pauseOnLoss(boolean pausedForTransientFocusLoss) {
            // Going through pause() also clears playWhenReady.
            if (pausedForTransientFocusLoss) {
                filter.pause();
            }
        }
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {

        public final void onPrepared(MediaPlayer player) {
            runOnDraw(new PlaybackRunnable(player));
        }
    }

    class PlaybackRunnable implements Runnable {
        MediaPlayer player;

        PlaybackRunnable(MediaPlayer player) {
            this.player = player;
        }

        public final void run() {
            // Without playWhenReady the player stays prepared and paused in state 2. Only the
            // current player's own callback moves the state; an older one's leaves it alone.
            if (playWhenReady && 1 == state && player == mediaPlayer) {
                mediaPlayer.start();
                state = 3;
            } else if (1 == state && player == mediaPlayer)
                state = 2;
            // a player replaced or released while still preparing is cleaned up here
            if (player != mediaPlayer && preparingPlayers.contains(player)) {
                player.stop();
                player.release();
            }
        }
    }
}
