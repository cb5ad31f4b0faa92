package com.brivolor.library.code.effect.common.audio;

public final class FocusRequestChangeListenerImpl implements AudioFocusRequest.FocusCallback {

    private FMediaPlayer player;

    // -1: focus lost, -2: focus lost transiently or not yet granted, 1: focus granted
    @Override
    public final void onFocusChange(int focusState) {
        switch (focusState) {
            case -1:
                this.player.pauseOnLoss(this.player.isPlaying());
                return;
            case -2:
                this.player.pauseOnLoss(this.player.isPlaying());
                return;
            case 1:
                // Only a player waiting for focus starts; one the user paused stays paused. With the
                // state at 1, start plays directly, so this does not loop back into requestFocus.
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
