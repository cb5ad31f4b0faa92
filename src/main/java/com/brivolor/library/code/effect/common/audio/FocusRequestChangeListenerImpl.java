package com.brivolor.library.code.effect.common.audio;

import android.media.AudioManager;

public final class FocusRequestChangeListenerImpl implements AudioFocusRequest.FocusCallback {

    private FMediaPlayer player;

    // A transient loss also stands for focus not yet granted
    @Override
    public final void onFocusChange(int focusState) {
        switch (focusState) {
            case AudioManager.AUDIOFOCUS_LOSS:
                this.player.pauseOnLoss(this.player.isPlaying());
                return;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                this.player.pauseOnLoss(this.player.isPlaying());
                return;
            case AudioManager.AUDIOFOCUS_GAIN:
                // Only a player waiting for focus starts; one the user paused stays paused. With focus
                // gained, start plays directly, so this does not loop back into requestFocus.
                if (this.player.resumeOnFocus) {
                    this.player.resumeOnFocus = false;
                    this.player.start();
                }
                return;
            default:
                return;
        }
    }

    public FocusRequestChangeListenerImpl(FMediaPlayer player) {
        this.player = player;
    }
}
