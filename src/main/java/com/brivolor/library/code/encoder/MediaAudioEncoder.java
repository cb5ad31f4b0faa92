/*
 * Records mono 16-bit microphone audio at 44.1 kHz and encodes it as AAC-LC at 64 kbit/s. prepare
 * builds the codec and the AudioRecord. run executes on the thread that
 * MediaEncoder.startRecording starts: it reads chunks, queues them unless paused, and drains
 * output after every read. Once recording turns false, it queues an empty end-of-stream buffer,
 * drains to the end, and releases the recorder and the codec, which also reports this track's end
 * to the muxer.
 */
package com.brivolor.library.code.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;

/**
 * AAC audio track from the microphone; while paused the sound read is dropped.
 */
public class MediaAudioEncoder extends MediaEncoder {
    private static final int SAMPLE_RATE = 44100;
    private AudioRecord audioRecord;

    public MediaAudioEncoder(MediaMuxerWrapper muxerWrapper) {
        super(muxerWrapper);
    }

    @Override
    void prepare(int width, int height) throws Exception {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The recorder buffer is at least 2048 bytes, the size of each read chunk.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    @Override
    public void run() {
        try {
            audioRecord.startRecording();
            byte[] samples = new byte[2048];
            while (recording) {
                int read = audioRecord.read(samples, 0, samples.length);
                // While paused, reads keep draining the recorder, but their bytes are dropped, so
                // the track simply skips that span.
                if (read > 0 && !isPaused()) {
                    queue(samples, read, 0);
                }
                drain(false);
            }
            // A zero-length buffer carries only the end-of-stream flag.
            queue(samples, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            audioRecord.release();
            release();
        }
    }

    /**
     * Hands the samples to the codec, over several input buffers when one is too small.
     */
    private void queue(byte[] samples, int length, int flags) {
        int offset = 0;
        do {
            int index = codec.dequeueInputBuffer(10000);
            if (index < 0) {
                // With no free input buffer within 10 ms, the rest of the chunk is dropped.
                return;
            }
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            // For example, 2048 bytes going into 1024-byte input buffers take two buffers. Only
            // the last one carries flags, so end of stream is never set early.
            int size = Math.min(length - offset, input.remaining());
            input.put(samples, offset, size);
            offset += size;
            codec.queueInputBuffer(index, 0, size, presentationTimeUs(), offset < length ? 0 : flags);
        } while (offset < length);
    }
}
