/*
 * Encodes H.264 from an input surface. prepare configures the codec for surface input at
 * width×height×4 bit/s, 30 fps, with a key frame every second. frameAvailable runs on the GL
 * thread: it starts a RenderHandler thread on the first recorded frame and then passes each frame
 * to it under that handler's lock. run only drains output while recording. On stop, it asks the
 * render thread to release, signals end of input, drains the remaining output, and frees the
 * surface and the codec.
 */
package com.brivolor.library.code.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.view.Surface;

import com.brivolor.library.code.codec.gl.EGLFilterDispatcher;

import torrolio.brivolor.library.code.ui.CameraApplication;

/**
 * H.264 video track. Its input is a surface: the renderer hands each preview frame's texture to
 * a RenderHandler thread, which draws it into that surface with a context shared with the preview.
 */
public class MediaVideoEncoder extends MediaEncoder {
    private Surface inputSurface;
    private RenderHandler renderHandler;

    public MediaVideoEncoder(MediaMuxerWrapper muxerWrapper) {
        super(muxerWrapper);
    }

    @Override
    void prepare(int width, int height) throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // For 720×1280 this gives 3,686,400 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The surface has to be created after configure and before the codec starts.
        inputSurface = codec.createInputSurface();
    }

    /**
     * Called on the GL thread after each preview frame; paused frames are not recorded.
     */
    public void frameAvailable(EGLContext sharedContext, int textureId, int width, int height) {
        // Frames during a pause, or before and after recording, are never handed on, so the
        // encoder sees no input for those spans.
        if (!recording || isPaused()) {
            return;
        }
        // The render thread is set up on the first recorded frame with the GL context current at
        // that moment, so it can read the preview's textures.
        if (renderHandler == null) {
            renderHandler = RenderHandler.startRenderThread("VideoEncoder", width, height);
            synchronized (renderHandler.lock) {
                renderHandler.sharedContext = sharedContext;
                renderHandler.surface = inputSurface;
                renderHandler.recordable = true;
                renderHandler.callback = new EGLFilterDispatcher(CameraApplication.getAppContext());
                renderHandler.prepareRequested = true;
                renderHandler.lock.notifyAll();
            }
        }
        synchronized (renderHandler.lock) {
            renderHandler.textureId = textureId;
            // Counts frames the render thread still has to draw; textureId keeps only the latest
            // one.
            renderHandler.pendingFrames++;
            renderHandler.lock.notifyAll();
        }
    }

    @Override
    public void run() {
        while (recording) {
            drain(false);
        }
        if (renderHandler != null) {
            synchronized (renderHandler.lock) {
                // Tells the render thread to stop drawing before the input surface goes away.
                renderHandler.released = true;
                renderHandler.lock.notifyAll();
            }
        }
        try {
            // An encoder fed through a surface ends its input with this call, not with an
            // end-of-stream input buffer. Failures are ignored so that release still runs.
            codec.signalEndOfInputStream();
            drain(true);
        } catch (Exception e) {
        }
        if (inputSurface != null) {
            inputSurface.release();
        }
        release();
    }
}
