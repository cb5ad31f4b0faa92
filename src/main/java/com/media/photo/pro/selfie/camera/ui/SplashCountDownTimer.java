/*
 * A CountDownTimer bound to the splash activity. Each tick adds one to its progress bar. The
 * finish handler fills the bar, starts CameraMainSelfie15Activity and finishes the splash, so
 * pressing back does not return to it.
 */
package com.media.photo.pro.selfie.camera.ui;

import android.content.Intent;
import android.os.CountDownTimer;

/**
 * Moves the splash progress bar one step a tick and opens the camera screen when the time is up.
 */
public class SplashCountDownTimer extends CountDownTimer {
    private final SplashSelfieCameraOS15Activity activity;

    public SplashCountDownTimer(SplashSelfieCameraOS15Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.progressBar.incrementProgressBy(1);
    }

    @Override
    public void onFinish() {
        activity.progressBar.setProgress(activity.progressBar.getMax());
        activity.startActivity(new Intent(activity, CameraMainSelfie15Activity.class));
        activity.finish();
    }
}
