/*
 * Owns one MP4 MediaMuxer and the video and audio encoders that write into it. The owner calls
 * prepare, then startRecording, then stopRecording. The encoders call addTrack, writeSampleData
 * and onEncoderStopped from their own threads, which is why those three are synchronized. The
 * muxer starts only after both tracks are added and is released after the second encoder stops.
 */
package com.brivolor.library.code.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes one MP4 file from a video and an audio encoder. The muxer starts once both tracks are
 * known and stops once both encoders have ended.
 */
public class MediaMuxerWrapper {
    public MediaVideoEncoder videoEncoder;
    public MediaAudioEncoder audioEncoder;
    private final MediaMuxer muxer;
    private int trackCount;
    private int stoppedCount;
    private boolean started;

    public MediaMuxerWrapper(String path) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        videoEncoder = new MediaVideoEncoder(this);
        audioEncoder = new MediaAudioEncoder(this);
    }

    public void prepare(int width, int height) throws Exception {
        videoEncoder.prepare(width, height);
        audioEncoder.prepare(width, height);
    }

    public void startRecording() {
        videoEncoder.startRecording();
        audioEncoder.startRecording();
    }

    public void stopRecording() {
        videoEncoder.stopRecording();
        audioEncoder.stopRecording();
    }

    synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        // MediaMuxer needs every track added before start, so the second track is the one that
        // starts it.
        if (++trackCount == 2) {
            muxer.start();
            started = true;
        }
        return track;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        // Samples that arrive before both tracks exist are dropped, since the muxer cannot write
        // before it starts.
        if (started) {
            muxer.writeSampleData(track, data, info);
        }
    }

    synchronized void onEncoderStopped() {
        if (++stoppedCount == 2) {
            // If only one track was ever added, the muxer never started, so it is only released.
            if (started) {
                muxer.stop();
            }
            muxer.release();
        }
    }
}
