package com.brivolor.library.code.effect.common.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 库的播放器
 */

public class FMediaPlayer extends MediaPlayer {

    private AudioFocusRequest.FocusCallback focusCallback;
    private AudioFocusRequest focusRequest;
    /**
     * Set while the player waits for focus: start() asked for it, or a focus loss paused it. Only
     * such a player is started when focus is gained; a pause clears it.
     */
    boolean resumeOnFocus;

    @Override
    public void release() {
        // Unregisters first, so the shared singleton keeps no reference to a released player.
        focusRequest.removeListener(focusCallback);
        super.release();
    }

    @Override
    public void start() {
        // Plays only with focus; otherwise asks for it, and the listener calls start again once
        // the state becomes AUDIOFOCUS_GAIN.
        if (focusRequest.focusState == AudioManager.AUDIOFOCUS_GAIN) {
            super.start();
        } else {
            resumeOnFocus = true;
            focusRequest.requestFocus();
        }
    }

    @Override
    public void pause() {
        resumeOnFocus = false;
        super.pause();
    }

    public void pauseOnLoss(boolean isPlaying) {
        if (isPlaying) {
            pause();
            resumeOnFocus = true;
        }
    }

    public FMediaPlayer() {
        this.focusCallback = new FocusRequestChangeListenerImpl(this);
        this.focusRequest = AudioFocusRequest.getInstance().addListener(focusCallback);
    }
}
