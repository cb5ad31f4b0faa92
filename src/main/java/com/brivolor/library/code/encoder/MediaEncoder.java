/*
 * Base class for one encoded track. A subclass's prepare creates the codec, startRecording starts
 * it and runs the subclass's run loop on a new thread named after the class, and stopRecording
 * clears the volatile flag that the loop polls. drain moves encoded output into the shared
 * MediaMuxerWrapper and registers the track when the codec reports its format. Pause and resume
 * are synchronized because they are called from other threads; together they add up the paused
 * time that presentationTimeUs subtracts.
 */
package com.brivolor.library.code.encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One track of a recording: a MediaCodec drained into the muxer on the encoder's own thread.
 * Time spent paused is left out of the presentation times, so the file plays on without a gap.
 */
public abstract class MediaEncoder implements Runnable {
    protected final MediaMuxerWrapper muxerWrapper;
    protected MediaCodec codec;
    /**
     * Volatile because stopRecording writes it on the caller's thread while run reads it on the
     * encoder thread.
     */
    protected volatile boolean recording;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Stays -1 until the output format is added to the muxer; no sample is written before then.
     */
    private int trackIndex = -1;
    private boolean paused;
    private long pauseStartNanos;
    private long pausedNanos;

    protected MediaEncoder(MediaMuxerWrapper muxerWrapper) {
        this.muxerWrapper = muxerWrapper;
    }

    abstract void prepare(int width, int height) throws Exception;

    void startRecording() {
        recording = true;
        codec.start();
        // The codec must be configured by prepare before this call, since start is called on it
        // here.
        new Thread(this, getClass().getSimpleName()).start();
    }

    void stopRecording() {
        recording = false;
    }

    public synchronized void pauseRecording() {
        if (!paused) {
            paused = true;
            pauseStartNanos = System.nanoTime();
        }
    }

    public synchronized void resumeRecording() {
        if (paused) {
            // Pausing at 5 s and resuming at 8 s adds 3 s here, so a frame taken at 8 s is stamped
            // 5 s.
            pausedNanos += System.nanoTime() - pauseStartNanos;
            paused = false;
        }
    }

    protected synchronized boolean isPaused() {
        return paused;
    }

    /**
     * Recording time in microseconds without the paused spans.
     */
    protected synchronized long presentationTimeUs() {
        // Timestamps follow System.nanoTime, so they start from an arbitrary base rather than from
        // zero.
        return (System.nanoTime() - pausedNanos) / 1000L;
    }

    /**
     * Moves the encoded output into the muxer; with endOfStream it waits for the codec's last
     * buffer.
     */
    protected void drain(boolean endOfStream) {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, 10000);
            // Without end of stream, an empty output queue ends this drain. With end of stream,
            // the loop keeps polling until the flagged buffer appears.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxerWrapper.addTrack(codec.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data reaches the muxer through the output format, so its size
                    // is set to zero and it is not written as a sample.
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size > 0 && trackIndex >= 0 && data != null) {
                    // Each sample is restamped at drain time with the pause-adjusted clock instead
                    // of keeping the codec's own time.
                    bufferInfo.presentationTimeUs = presentationTimeUs();
                    muxerWrapper.writeSampleData(trackIndex, data, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Frees the codec and tells the muxer this track has ended.
     */
    protected void release() {
        try {
            codec.stop();
            // Stop and release failures are ignored so the muxer still hears that this track has
            // ended.
            codec.release();
        } catch (Exception e) {
        }
        muxerWrapper.onEncoderStopped();
    }
}
