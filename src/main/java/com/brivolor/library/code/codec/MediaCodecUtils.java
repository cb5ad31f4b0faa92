/*
 * Checks whether the device can bring up an encoder for each of two fixed test formats: H.264
 * video at 1280x720 fed from an input surface, and AAC-LC mono audio at 44100 Hz. Each probe
 * builds a MediaFormat, creates an encoder by MIME type, configures it for encoding, starts it,
 * stops it and releases it. It returns 1 when every step succeeds and -1 when any step throws.
 * Nothing is kept between calls.
 */
package com.brivolor.library.code.codec;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

public final class MediaCodecUtils {

    /**
     * createInputSurface has to come after configure and before start, which is why the surface is
     * made between those two calls. COLOR_FormatSurface tells the encoder that its input arrives
     * through that surface rather than through byte buffers.
     */
    public static int probeVideoEncoder() {
        String TEST_MIME_TYPE = "video/avc";
        int TEST_WIDTH = 1280;
        int TEST_HEIGHT = 720;
        int TEST_VIDEO_BITRATE = 1000000;
        int FRAME_RATE = 30;
        int IFRAME_INTERVAL = 5;
        MediaFormat videoMediaFormat = MediaFormat.createVideoFormat(TEST_MIME_TYPE, TEST_WIDTH, TEST_HEIGHT);
        videoMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, TEST_VIDEO_BITRATE);
        videoMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        videoMediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        MediaCodec codec = null;
        Surface encodingSurface = null;
        try {
            codec = MediaCodec.createEncoderByType(TEST_MIME_TYPE);
            codec.configure(videoMediaFormat, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            encodingSurface = codec.createInputSurface();
            codec.start();
            codec.stop();
            // On success the surface is released before the codec. If configure, start, stop or
            // any earlier step throws, the catch block releases whichever of the two was already
            // created, so a failed probe leaves no codec open.
            encodingSurface.release();
            codec.release();
            return 1;
        } catch (Exception e) {
            if (encodingSurface != null) {
                encodingSurface.release();
            }
            if (codec != null) {
                codec.release();
            }
            return -1;
        }
    }

    /**
     * Runs the same probe for audio. No input surface is needed here, so a failure only releases
     * the codec.
     */
    public static int probeAudioEncoder() {
        String TEST_MIME_TYPE = "audio/mp4a-latm";
        int TEST_AUDIO_SAMPLERATE = 44100;
        int TEST_AUDIO_BITRATE = 64000;
        int AAC_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        int CHANNELS_INT = 1;
        int CHANNEL_MASK_INT = AudioFormat.CHANNEL_IN_MONO;
        MediaFormat audioMediaFormat = MediaFormat.createAudioFormat(TEST_MIME_TYPE, TEST_AUDIO_SAMPLERATE, CHANNELS_INT);
        audioMediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, AAC_PROFILE);
        audioMediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, CHANNEL_MASK_INT);
        audioMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, TEST_AUDIO_BITRATE);
        // This channel count of 1 matches the count passed to createAudioFormat and the mono
        // channel mask.
        audioMediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, CHANNELS_INT);
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createEncoderByType(TEST_MIME_TYPE);
            codec.configure(audioMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            codec.stop();
            codec.release();
            return 1;
        } catch (Exception e) {
            if (codec != null) {
                codec.release();
            }
            return -1;
        }
    }
}
