package com.media.photo.pro.selfie.camera.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cameraselie15sdk.common.toast.ToastCompat;
import com.media.photo.pro.selfie.camera.R;
import com.brivolor.library.code.glessential.CameraView;
import com.brivolor.library.code.glessential.GLRender;
import com.brivolor.library.code.encoder.MediaMuxerWrapper;
import com.brivolor.library.code.util.CodeUtils;

import torrolio.ads.control.applovin.ApplovinHelperMediation;

/**
 * In video mode, each click toggles between pausing and resuming the recording. Outside video
 * mode, it finishes a shot in progress or shows a "generating" toast.
 */
class CameraMainSelfie15Activity$44 implements View.OnClickListener {
    final CameraMainSelfie15Activity outer;
    final CameraMainSelfie15Activity      activity;

    CameraMainSelfie15Activity$44(CameraMainSelfie15Activity activity) {
        this.activity = activity;
        outer = this.activity;
    }

    public final void onClick(View view) {
        ApplovinHelperMediation.getInstance().showInterstitialAdActivity2(activity);
        if (!CameraMainSelfie15Activity.isVideoMode) {
            // While shooting, the click completes the capture only once isReadyToShoot is set.
            // Otherwise it does nothing. Recording stops before the file is saved.
            if (activity.isShooting) {
                if (CameraMainSelfie15Activity.isReadyToShoot) {
                    activity.stopVideoRecording();
                    activity.saveVideo();
                    CameraMainSelfie15Activity.finishCapture(activity);
                }
                return;
            }

            // Toast errors are swallowed so they cannot break the click.
            try {
                int width = CodeUtils.getScreenWidth();
                ToastCompat toast = ToastCompat.makeText(activity, "");
                View toastView = View.inflate(activity, R.layout.toast_generating_view, null);
                TextView text = toastView.findViewById(R.id.text);
                if (activity.isGeneratingVideo) {
                    text.setText("Generating video");
                } else {
                    text.setText(activity.getResources().getString(R.string.generating_image));
                }
                toast.setView(toastView);
                toast.setDuration(Toast.LENGTH_SHORT);
                // The offset from the bottom is a third of the screen width, e.g. 360 px on a 1080
                // px wide screen.
                toast.setGravity(Gravity.BOTTOM, 0, width / 3);
                toast.show();
            } catch (Exception ignored) {
            }
        } else if (!CameraMainSelfie15Activity.isRecordPaused) {
            // isRecordPaused keeps pause and resume strictly alternating. The pauseTime arithmetic
            // on resume depends on that.
            CameraMainSelfie15Activity.isRecordPaused = true;

            if (activity.cameraView != null) {
                CameraView cameraView = activity.cameraView;
                // Holds the pause timestamp until resume turns it into the pause length.
                cameraView.pauseTime = System.currentTimeMillis();
                if (cameraView.glRender != null) {
                    GLRender gLRender = cameraView.glRender;
                    if (gLRender.muxerWrapper != null) {
                        MediaMuxerWrapper mediaMuxerWrapper = gLRender.muxerWrapper;
                        if (mediaMuxerWrapper.videoEncoder != null) {
                            mediaMuxerWrapper.videoEncoder.pauseRecording();
                        }
                        if (mediaMuxerWrapper.audioEncoder != null) {
                            mediaMuxerWrapper.audioEncoder.pauseRecording();
                        }
                    }
                }
            }
            activity.recordButton.setImageResource(R.drawable.ic_video_pause);
            View llVideoTime = activity.findViewById(R.id.ll_video_time);
            if (activity.timeAnimator == null) {
                // Created once and reused. It fades the time display 0→1→0 every second, repeating
                // until resume cancels it.
                activity.timeAnimator = ObjectAnimator.ofFloat(llVideoTime, "alpha", 0, 1, 0);
                activity.timeAnimator.setRepeatMode(ValueAnimator.RESTART);
                activity.timeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                activity.timeAnimator.setDuration(1000);
            }
            activity.timeAnimator.start();
        } else {
            CameraMainSelfie15Activity.isRecordPaused = false;

            if (activity.cameraView != null) {
                CameraView cameraView = activity.cameraView;
                // Example: started at 10000, paused at 15000, resumed at 18000. That gives a 3000
                // ms pause and a start of 13000, so at 20000 the timer reads 7 s.
                cameraView.pauseTime = System.currentTimeMillis() - cameraView.pauseTime;
                cameraView.recordStartTime += cameraView.pauseTime;
                if (cameraView.glRender != null) {
                    GLRender gLRender = cameraView.glRender;
                    if (gLRender.muxerWrapper != null) {
                        MediaMuxerWrapper mediaMuxerWrapper = gLRender.muxerWrapper;
                        if (mediaMuxerWrapper.videoEncoder != null) {
                            mediaMuxerWrapper.videoEncoder.resumeRecording();
                        }

                        if (mediaMuxerWrapper.audioEncoder != null) {
                            mediaMuxerWrapper.audioEncoder.resumeRecording();
                        }
                    }
                }
            }
            activity.recordButton.setImageResource(R.drawable.ic_video_play);
            // Cancel leaves alpha wherever the fade stopped, so it is set back to fully visible.
            activity.findViewById(R.id.ll_video_time).setAlpha(1);
            if (activity.timeAnimator != null) {
                activity.timeAnimator.cancel();
            }
        }
    }
}
