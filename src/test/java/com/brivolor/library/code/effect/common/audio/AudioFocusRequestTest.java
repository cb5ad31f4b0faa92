/*
 * Checks how the AudioFocusRequest singleton resumes players after focus changes. Players are
 * prepared through ShadowMediaPlayer, focusState is set directly, and FocusChangeHandler is called
 * with raw focus-change codes. A player the focus loss paused must resume on regain. A player the
 * user paused must stay paused, including when another player starts and asks for focus.
 */
package com.brivolor.library.code.effect.common.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusRequestTest {
    /**
     * Registers a 60-second duration with no preparation delay for the path, so the shadow accepts
     * the source and prepare() returns at once.
     */
    private static FMediaPlayer preparedPlayer(String path) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        FMediaPlayer player = new FMediaPlayer();
        player.setDataSource(path);
        player.prepare();
        return player;
    }

    @Test
    public void focusStartsOnlyPlayersWaitingForItNotOneTheUserPaused() throws Exception {
        // The instance is shared, so the focusState written here governs every start below.
        AudioFocusRequest request = AudioFocusRequest.getInstance();
        // Focus counts as held, so these first starts play at once.
        request.focusState = 1;
        FMediaPlayer paused = preparedPlayer("paused.mp3");
        FMediaPlayer playing = preparedPlayer("playing.mp3");
        paused.start();
        paused.pause();
        playing.start();

        // A transient loss pauses the playing one; regaining focus resumes only it.
        request.new FocusChangeHandler(request).onAudioFocusChange(-2);
        assertFalse(playing.isPlaying());
        request.new FocusChangeHandler(request).onAudioFocusChange(1);
        assertTrue(playing.isPlaying());
        assertFalse(paused.isPlaying());

        // A player asking for focus starts itself, not the ones the user paused.
        playing.pause();
        // Focus is marked lost before the next start, so that start goes through the focus request
        // path.
        request.focusState = -2;
        FMediaPlayer next = preparedPlayer("next.mp3");
        next.start();
        assertTrue(next.isPlaying());
        assertFalse(paused.isPlaying());
        assertFalse(playing.isPlaying());
        // Releases the shadow players so they don't carry into later tests.
        paused.release();
        playing.release();
        next.release();
    }
}
