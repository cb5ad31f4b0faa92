/*
 * Handles taps on the capture and record button of CameraMainSelfie15Activity using the activity's
 * static and instance flags. Every tap first asks for an interstitial ad. When not recording, a
 * tap starts a capture if the activity is ready, or shows a "generating" toast if it is not. While
 * recording, taps alternate between pause and resume: pausing stores a timestamp in
 * CameraView.pauseTime, pauses both encoders and blinks the timer, and resuming adds the paused
 * span to totalPausedTime and resumes the encoders.
 */
package torrolio.brivolor.library.code.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.media.photo.pro.R;

import torrolio.ads.control.applovin.ApplovinHelperMediation;
import torrolio.cameraselie15sdk.common.widget.ToastCompat;
import torrolio.brivolor.library.code.glessential.CameraView;
import torrolio.brivolor.library.code.util.CodeUtils;

class RecordButtonClickListener implements View.OnClickListener {
    final CameraMainSelfie15Activity activity;

    RecordButtonClickListener(CameraMainSelfie15Activity cameraMainSelfie15Activity) {
        this.activity = cameraMainSelfie15Activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CameraView cameraView;

        ApplovinHelperMediation.getInstance().showInterstitialAdActivity2(activity);

        if (!CameraMainSelfie15Activity.isRecording) {
            // If the activity is ready for a capture but isCameraReady is false, the tap does
            // nothing.
            if (activity.isCaptureReady) {
                if (CameraMainSelfie15Activity.isCameraReady) {
                    activity.startCapture();
                    activity.onCaptureStarted();
                    CameraMainSelfie15Activity.updateCaptureState(activity);
                }
                return;
            }
            // A previous capture is still being processed
            try {
                // The toast is offset from the bottom by a third of the screen height. For
                // example, a height of 1920 places it 640 px up.
                int displayHeight = CodeUtils.getScreenHeight();
                // Created with empty text; the inflated layout set below replaces its view.
                ToastCompat toast = ToastCompat.makeText(activity, "");
                View layout = View.inflate(activity, R.layout.toast_generating_view, null);
                TextView generatingText = layout.findViewById(R.id.text);
                if (activity.videoMode) {
                    generatingText.setText("Generating video");
                } else {
                    generatingText.setText(activity.getResources().getString(R.string.generating_image));
                }
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_SHORT);
                // Offset upward from the bottom by a third of the screen height.
                toast.setGravity(Gravity.BOTTOM, 0, displayHeight / 3);
                toast.show();
            } catch (Exception e) {
            }
        } else if (!CameraMainSelfie15Activity.isRecordingPaused) {
            // While paused, pauseTime holds the moment the pause started; the resume branch turns
            // it into a duration.
            CameraMainSelfie15Activity.isRecordingPaused = true;
            if (activity.cameraView != null) {

                cameraView = activity.cameraView;
                cameraView.pauseTime = System.currentTimeMillis();

                if (cameraView.glRender != null && cameraView.glRender.muxerWrapper != null) {
                    if (cameraView.glRender.muxerWrapper.videoEncoder != null) {
                        cameraView.glRender.muxerWrapper.videoEncoder.pauseRecording();
                    }
                    if (cameraView.glRender.muxerWrapper.audioEncoder != null) {
                        cameraView.glRender.muxerWrapper.audioEncoder.pauseRecording();
                    }
                }
            }
            activity.recordPauseButton.setImageResource(R.drawable.ic_video_pause);
            View videoTimeView = activity.findViewById(R.id.ll_video_time);
            // Created once and reused. The timer fades in and out every second until resumed.
            if (activity.videoTimeAnimator == null) {
                activity.videoTimeAnimator = ObjectAnimator.ofFloat(videoTimeView, "alpha", 0.0f, 1.0f, 0.0f);
                activity.videoTimeAnimator.setRepeatMode(ValueAnimator.RESTART);
                activity.videoTimeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                activity.videoTimeAnimator.setDuration(1000L);
            }
            activity.videoTimeAnimator.start();
        } else {
            CameraMainSelfie15Activity.isRecordingPaused = false;
            if (activity.cameraView != null) {
                cameraView = activity.cameraView;
                // The timestamp is converted into the length of the pause. For example, a pause at
                // 10,000 ms and a resume at 13,500 ms give 3,500, which is added to
                // totalPausedTime.
                cameraView.pauseTime = System.currentTimeMillis() - cameraView.pauseTime;
                cameraView.totalPausedTime += cameraView.pauseTime;
                if (cameraView.glRender != null && cameraView.glRender.muxerWrapper != null) {
                    if (cameraView.glRender.muxerWrapper.videoEncoder != null) {
                        cameraView.glRender.muxerWrapper.videoEncoder.resumeRecording();
                    }
                    if (cameraView.glRender.muxerWrapper.audioEncoder != null) {
                        cameraView.glRender.muxerWrapper.audioEncoder.resumeRecording();
                    }
                }
            }
            activity.recordPauseButton.setImageResource(R.drawable.ic_video_play);
            View videoTimeViewOld = activity.findViewById(R.id.ll_video_time);
            // Restores full opacity, since the blink may have been stopped partway through a fade.
            videoTimeViewOld.setAlpha(1.0f);
            if (activity.videoTimeAnimator != null) {
                activity.videoTimeAnimator.cancel();
            }
        }
    }
}
