/*
 * Handles taps on the control-panel button of CameraMainSelfie15Activity. Each tap first asks
 * ApplovinHelperMediation to show an interstitial, then dismisses popups and collapses menus. Only
 * when PackageCheckUtils.checkPackageName returns false does it toggle the panel, using the
 * button's selected state to decide between hide and show. After opening, it posts
 * ControlPanelDelayedRunnable to refresh the panel 100 ms later.
 */
package torrolio.brivolor.library.code.ui;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;

import torrolio.ads.control.applovin.ApplovinHelperMediation;
import torrolio.brivolor.library.code.util.PackageCheckUtils;

class ControlPanelClickListener implements View.OnClickListener {
    final CameraMainSelfie15Activity activity;

    ControlPanelClickListener(CameraMainSelfie15Activity cameraMainSelfie15Activity) {
        this.activity = cameraMainSelfie15Activity;
    }

    @Override
    public final void onClick(View view) {
        ApplovinHelperMediation.getInstance().showInterstitialAdActivity(activity);

        activity.dismissPopups();
        activity.collapseMenus();
        if (!PackageCheckUtils.checkPackageName(AppUtils.getAppPackageName())) {
            if (activity.controlPanelButton.isSelected()) {
                activity.hideControlPanel();
                return;
            }
            activity.showControlPanel();
            CameraMainSelfie15Activity.onControlPanelShown(activity);
            // The refresh is posted to the button's message queue 100 ms after showControlPanel
            // returns.
            activity.controlPanelButton.postDelayed(new ControlPanelDelayedRunnable(ControlPanelClickListener.this), 100L);
        }
    }
}
