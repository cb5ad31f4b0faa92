/*
 * Shows the camera settings screen: a preference fragment is added after a short delay with two
 * flags copied from the launching intent, and a native ad is loaded into a frame in the layout.
 * The settings pages live on the platform fragment back stack. Both the on-screen back button and
 * the system back key finish the activity when one entry is left, and otherwise pop an entry and
 * reset the title. The back key asks the mediation helper for an interstitial on every press,
 * while the button asks only before finishing.
 */
package com.media.photo.pro.selfie.camera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.media.photo.pro.selfie.camera.R;
import com.brivolor.library.code.util.ActivityHelper;

import torrolio.ads.control.applovin.ApplovinHelperMediation;

public class SettingsCamSelfie15Activity extends AppCompatActivity {
    ActivityHelper helper;
    private ImageButton backButton;
    private TextView titleView;
    /**
     * The native ad currently shown, kept so it can be destroyed when a newer one replaces it.
     */
    MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The mediation provider is set before the SDK is initialised; the init callback does
        // nothing, and the ad load later in onCreate does not wait for it.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
            }
        });

        setContentView(R.layout.activity_settings);
        this.helper = new ActivityHelper(this);
        Intent intent = getIntent();
        final Bundle arguments = new Bundle();
        // Missing extras default to false.
        arguments.putBoolean("isCameraFacingFront", intent.getBooleanExtra("isCameraFacingFront", false));
        arguments.putBoolean("isCollageMode", intent.getBooleanExtra("isCollageMode", false));
        // The fragment is added 200 ms later from a posted runnable; commitAllowingStateLoss and
        // the caught IllegalStateException stop a commit that runs after the activity's state was
        // saved from throwing.
        getWindow().getDecorView().postDelayed(new Runnable() {
            public void run() {
                try {
                    MyPreferenceFragment myPreferenceFragment = new MyPreferenceFragment();
                    myPreferenceFragment.setArguments(arguments);
                    // addToBackStack makes the root page the first back stack entry, which is why
                    // both back handlers treat a count of one as the top level.
                    SettingsCamSelfie15Activity.this.getFragmentManager().beginTransaction().add(R.id.prefs_container, myPreferenceFragment, "PREFERENCE_FRAGMENT").addToBackStack(null).commitAllowingStateLoss();
                } catch (IllegalStateException ignored) {
                }
            }
        }, 200);
        this.titleView = findViewById(R.id.title);


        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SettingsCamSelfie15Activity.this.getFragmentManager().getBackStackEntryCount() == 1) {
                    ApplovinHelperMediation.getInstance().showInterstitialAdActivitySettings(SettingsCamSelfie15Activity.this);
                    SettingsCamSelfie15Activity.this.finish();
                    // No enter animation plays for the screen underneath, and activity_out plays
                    // for this one as it leaves.
                    SettingsCamSelfie15Activity.this.overridePendingTransition(0, R.anim.activity_out);
                    return;
                }
                // Popping one entry returns to the previous page, and the title goes back to the
                // camera settings string.
                SettingsCamSelfie15Activity.this.getFragmentManager().popBackStack();
                SettingsCamSelfie15Activity.this.titleView.setText(SettingsCamSelfie15Activity.this.getResources().getString(R.string.camera_settings));
            }
        });
        // The listener below captures the container, so the container must stay effectively final.
        FrameLayout nativeAdContainer = findViewById(R.id.frame_layout_settings);

        // Create a native ad loader
        nativeAdLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", this);

        // Set a listener to handle ad events
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd nativeAd) {
                // Destroy any existing ad
                if (SettingsCamSelfie15Activity.this.nativeAd != null) {
                    nativeAdLoader.destroy(SettingsCamSelfie15Activity.this.nativeAd);
                }
                // Update our reference to the current ad
                SettingsCamSelfie15Activity.this.nativeAd = nativeAd;
                // Remove all existing views from the ad container
                nativeAdContainer.removeAllViews();
                // Add the native ad view to the container
                nativeAdContainer.addView(nativeAdView);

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


    /**
     * super is not called, so the default back behaviour never runs; the interstitial is requested
     * before the stack is checked.
     */
    public void onBackPressed() {
        ApplovinHelperMediation.getInstance().showInterstitialAdActivitySettings(this);
        if (SettingsCamSelfie15Activity.this.getFragmentManager().getBackStackEntryCount() == 1) {
            SettingsCamSelfie15Activity.this.finish();
            SettingsCamSelfie15Activity.this.overridePendingTransition(0, R.anim.activity_out);
            return;
        }
        SettingsCamSelfie15Activity.this.getFragmentManager().popBackStack();
        SettingsCamSelfie15Activity.this.titleView.setText(SettingsCamSelfie15Activity.this.getResources().getString(R.string.camera_settings));
    }


    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each time the window gains focus, its background is removed 800 ms later; nothing here
     * restores it when focus is lost.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                public void run() {
                    SettingsCamSelfie15Activity.this.getWindow().setBackgroundDrawable(null);
                }
            }, 800);
        }
    }
}
