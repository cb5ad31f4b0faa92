package com.media.photo.pro.selfie.camera.ui;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.brivolor.library.code.util.CodeUtils;

import torrolio.ads.control.applovin.ApplovinHelperMediation;

/**
 * Starts a capture and its countdown when the shoot button is not selected. Otherwise it cancels
 * the capture.
 */
class CameraMainSelfie15Activity$38 implements View.OnClickListener {
    final CameraMainSelfie15Activity activity;
    final CameraMainSelfie15Activity      outer;

    CameraMainSelfie15Activity$38(CameraMainSelfie15Activity activity) {
        this.activity = activity;
        outer = this.activity;
    }

    public final void onClick(View view) {
        ApplovinHelperMediation.getInstance().showInterstitialAdActivity(activity);
        activity.closePanels();
        activity.resetUi();
        // A blocked package stops here, after the ad, panel close and UI reset have already run.
        if (CodeUtils.checkPackageName(AppUtils.getAppPackageName())) {
            return;
        }
        if (!activity.shootButton.isSelected()) {
            activity.prepareCapture();
            CameraMainSelfie15Activity.startCountdown(activity);
            // Runs on the main thread about 100 ms after the countdown starts. It is skipped if
            // refresher is null by then.
            activity.shootButton.postDelayed(new Runnable() {
                public final void run() {
                    if (activity.refresher != null) {
                        activity.refresher.update();
                    }
                }
            }, 100);
        } else {
            activity.cancelCapture();
        }
    }
}
