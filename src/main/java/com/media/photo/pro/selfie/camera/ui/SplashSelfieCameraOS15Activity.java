/*
 * Runs the launch screen: it initialises the AppLovin SDK and the mediation helper, starts loading
 * a native ad under a shimmer placeholder, then starts a SplashCountDownTimer built from this
 * activity and timeoutMillis. When the ad arrives, it replaces any earlier ad in the container,
 * and the shimmer and loading text are hidden; a failed load leaves them showing. The back key
 * cancels the countdown and opens an ExitDialog instead.
 */
package com.media.photo.pro.selfie.camera.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.media.photo.pro.selfie.camera.R;

import torrolio.ads.control.applovin.ApplovinHelperMediation;

public class SplashSelfieCameraOS15Activity extends Activity {

    public LottieAnimationView animationView;
    public NumberProgressBar progressBar;
    ProgressDialog dialogLoadingAds;
    public ConstraintLayout migrationLayout;
    public CountDownTimer countDownTimer;
    ShimmerFrameLayout shimmer;
    TextView ads_loading_txt;
    /**
     * The native ad currently shown, destroyed when a newer one arrives.
     */
    MaxAd nativeAd;
    FrameLayout nativeAdContainer;
    private MaxNativeAdLoader nativeAdLoader;
    float rating_count = 0;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_s8);
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

            }
        });
        // The helper is initialised right after the SDK init call, without waiting for that call's
        // empty callback.
        ApplovinHelperMediation.getInstance().init(this);

        shimmer = findViewById(R.id.shimmer_view_container);
        shimmer.startShimmer();
        ads_loading_txt = findViewById(R.id.ads_loading_txt);
        nativeAdContainer = (FrameLayout) this.findViewById(R.id.native_ad_layout);


        // The ad request goes out before the countdown views are looked up; its callback only
        // touches the container, the loading text and the shimmer, which are already bound.
        createNativeAdSplash();

        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        progressBar = (NumberProgressBar) findViewById(R.id.number_progress_bar);

        migrationLayout = (ConstraintLayout) findViewById(R.id.constraintLayout_migration);
        progressBar.setMax(8);
        progressBar.setVisibility(View.VISIBLE);
        startCountdown();


    }


    public boolean check_isremovead = false;


    /**
     * Total countdown in milliseconds, read only when startCountdown creates the timer.
     */
    public long timeoutMillis = 7000;

    /**
     * runOnUiThread runs the block at once when it is called on the UI thread, as it is from
     * onCreate, so countDownTimer is set before onCreate returns; onDestroy and onBackPressed need
     * it to be non-null.
     */
    public final void startCountdown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                migrationLayout.setVisibility(View.GONE);
                animationView.pauseAnimation();

                // The timer gets this activity, timeoutMillis and a 1000 ms value, and the
                // reference is kept so the timer can be cancelled.
                countDownTimer = new SplashCountDownTimer(SplashSelfieCameraOS15Activity.this, timeoutMillis, 1000L);
                countDownTimer.start();

            }
        });
    }

    public int loadState = 1;

    void createNativeAdSplash() {
        // Create a native ad loader
        nativeAdLoader = new MaxNativeAdLoader(getString(R.string.native_splash), this);

        // Set a listener to handle ad events
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd nativeAd) {
                // Destroy any existing ad
                if (SplashSelfieCameraOS15Activity.this.nativeAd != null) {
                    nativeAdLoader.destroy(SplashSelfieCameraOS15Activity.this.nativeAd);
                }
                // Update our reference to the current ad
                SplashSelfieCameraOS15Activity.this.nativeAd = nativeAd;
                // Remove all existing views from the ad container
                nativeAdContainer.removeAllViews();
                // Add the native ad view to the container
                nativeAdContainer.addView(nativeAdView);
                // The text is hidden and the shimmer stopped only on a successful load.
                ads_loading_txt.setVisibility(View.GONE);
                shimmer.hideShimmer();
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }
        });

        // Load a native ad
        nativeAdLoader.loadAd();
    }

    ExitDialog exitDialog;
    MaxAd adobj;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot fire after the activity is gone.
        countDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // The prompt's answer replaces the countdown: Yes leaves, No opens the camera.
        countDownTimer.cancel();
        ExitDialog dialog = new ExitDialog(this, adobj);
        dialog.show();
        Window window = dialog.getWindow();
        // The layout is set after show(), once the dialog window exists. The dialog's buttons
        // decide whether the activity closes.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
