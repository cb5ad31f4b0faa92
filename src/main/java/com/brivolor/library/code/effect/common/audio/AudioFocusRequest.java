/*
 * Keeps one process-wide audio focus state for music playback and passes each change on to
 * registered FocusCallback listeners. requestFocus asks AudioManager for AUDIOFOCUS_GAIN unless
 * focus is already held, then notifies. The system later reports changes through
 * FocusChangeHandler, which stores the new state and also notifies. Players in the package read
 * focusState directly to decide whether they may play. Adding or removing a listener and
 * requestFocus all lock on the instance.
 */
package com.brivolor.library.code.effect.common.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;

import torrolio.brivolor.library.code.ui.CameraApplication;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class AudioFocusRequest {

    private static String TAG = "AudioFocusRequest";
    /**
     * Built when the class loads; getInstance always returns this object.
     */
    private static final AudioFocusRequest sharedInstance = new AudioFocusRequest();
    private AudioManager audioManager;
    private Set<FocusCallback> listeners;
    private OnAudioFocusChangeListener focusChangeHandler;
    /**
     * Starts at AUDIOFOCUS_LOSS_TRANSIENT before any request, then holds requestAudioFocus's result
     * or the latest focus change.
     */
    int focusState;

    /**
     * The same handler object is passed to requestAudioFocus and abandonAudioFocus, so both calls
     * refer to one registration.
     */
    class FocusChangeHandler implements OnAudioFocusChangeListener {
        private AudioFocusRequest request;

        FocusChangeHandler(AudioFocusRequest request) {
            this.request = request;
        }

        @Override
        public final void onAudioFocusChange(int focusChange) {
            request.focusState = focusChange;
            // Permanent loss gives the request back to the system.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                audioManager.abandonAudioFocus(this);
            }
            request.notifyListeners();
        }
    }

    /**
     * Copies the listener set under the lock and runs the callbacks outside it, so a callback may
     * add or remove listeners without a ConcurrentModificationException. Each callback receives
     * the current focusState.
     */
    public void notifyListeners() {
        HashSet<FocusCallback> listenerSet;
        synchronized (this) {
            listenerSet = new HashSet<>(listeners);
        }
        Iterator<FocusCallback> it = listenerSet.iterator();
        while (it.hasNext()) {
            it.next().onFocusChange(focusState);
        }
    }

    public interface FocusCallback {
        void onFocusChange(int focusState);
    }

    public final synchronized AudioFocusRequest addListener(FocusCallback focusCallback) {
        listeners.add(focusCallback);
        return this;
    }

    public final synchronized AudioFocusRequest removeListener(FocusCallback focusCallback) {
        listeners.remove(focusCallback);
        return this;
    }

    public AudioFocusRequest() {
        this.listeners = new HashSet<>();
        this.focusState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
        this.focusChangeHandler = new FocusChangeHandler(this);
        try {
            AudioFocusCore audioFocusCore;
            // Reuses the shared context if a holder exists; otherwise creates the holder and fills
            // it from the application context.
            if (AudioFocusCore.instance != null) {
                audioFocusCore = AudioFocusCore.instance;
            } else {
                AudioFocusCore.instance = new AudioFocusCore();
                audioFocusCore = AudioFocusCore.instance;
                audioFocusCore.context = CameraApplication.getAppContext();
            }
            this.audioManager = (AudioManager) audioFocusCore.context.getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {

            // If the holder path throws, for example because an existing holder's context is null,
            // the application context is used directly.
            this.audioManager = (AudioManager) CameraApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public static AudioFocusRequest getInstance() {
        return sharedInstance;
    }

    public final synchronized AudioFocusRequest requestFocus() {
        // When focus is already held, skips asking again but still notifies, so players waiting
        // for focus start.
        if (focusState != AudioManager.AUDIOFOCUS_GAIN) {
            // The call returns AUDIOFOCUS_REQUEST_GRANTED (1, the same value as AUDIOFOCUS_GAIN)
            // or AUDIOFOCUS_REQUEST_FAILED (0).
            focusState = audioManager.requestAudioFocus(focusChangeHandler, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        notifyListeners();
        return this;
    }
}
