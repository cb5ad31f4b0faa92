/*
 * Wraps the AppLovin SDK behind one lazily created shared instance: init sets the mediation
 * provider and starts the SDK, one interstitial is kept and recreated, and banner and native views
 * are built into layouts that show a shimmer placeholder while loading. The interstitial cycle
 * runs through instance state: loadInterstitialAd creates and stores the dialog, and
 * showInterstitialAd shows it at most once per 45-second window and records the listener. The hide
 * or failure callbacks then call that listener, clear the dialog and load again. Until a load has
 * run, every show call goes straight to its listener.
 */
package torrolio.ads.control.applovin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.R;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

public class ApplovinHelper {
    private static ApplovinHelper instance;

    /**
     * The current interstitial; null lets loadInterstitialAd create a new one and makes
     * showInterstitialAd skip the ad.
     */
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * Time in ms of the last show; 0 lets the first show pass the interval check.
     */
    private long timeLoad = 0;
    /**
     * Minimum gap in ms between shows: with timeLoad 100000, a call at 140000 tests 145000 <
     * 140000, which is false, and skips; a call at 146000 shows if an interstitial exists.
     */
    private long TimeReload = 45000;
    /**
     * Set on the first failed load so that failure is retried once; it is never cleared, so later
     * failures in this instance's life are not retried.
     */
    private boolean isReload = false;

    /**
     * Listener from the last showInterstitialAd call that reached show; called on hide and on load
     * failure, and kept after that.
     */
    private AdCloseListener adCloseListener;
    private MaxAd nativeAd;


    private ApplovinHelper() {

    }

    public static ApplovinHelper getInstance() {
        if (instance == null) {
            instance = new ApplovinHelper();
        }
        return instance;
    }


    public interface AdCloseListener {
        void onAdClosed();
    }

    /**
     * The provider is set before initializeSdk; the completion callback is empty, so nothing here
     * waits for the SDK to be ready.
     */
    public void init(Context context) {
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });
    }

    /**
     * Does nothing while an interstitial exists, so repeated calls keep one dialog; the context is
     * captured by the callbacks and reused for each reload.
     */
    public void loadInterstitialAd(final Context activity){
        if ( interstitialAd != null ){
            return;
        }
        interstitialAd = AppLovinInterstitialAd.create( AppLovinSdk.getInstance( activity ), activity );
        interstitialAd.setAdLoadListener( new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
            }

            @Override
            public void failedToReceiveAd(final int errorCode) {
                // The caller of showInterstitialAd, whose show started this load, goes on as after
                // a hide. Cleared so the retry below gets past the null guard and
                // canShowInterstitialAd reports false meanwhile.
                if (null != adCloseListener) {
                    adCloseListener.onAdClosed();
                }
                interstitialAd = null;
                // retry loading only once
                if (!isReload) {
                    isReload = true;
                    loadInterstitialAd(activity);
                }
            }
        } );

        interstitialAd.setAdDisplayListener( new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(final AppLovinAd ad) {
            }

            @Override
            public void adHidden(final AppLovinAd ad) {
                if (null != adCloseListener) {
                    adCloseListener.onAdClosed();
                }
                // Clearing must come before the reload, since loadInterstitialAd returns early
                // while the field is set.
                interstitialAd = null;
                loadInterstitialAd(activity);
            }
        } );

        interstitialAd.setAdClickListener( new AppLovinAdClickListener() {
            @Override
            public void adClicked(final AppLovinAd ad) {

            }
        } );

        interstitialAd.setAdVideoPlaybackListener( new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(final AppLovinAd ad) {

            }

            @Override
            public void videoPlaybackEnded(final AppLovinAd ad, double percentViewed, boolean fullyWatched) {

            }


        } );
    }

    /**
     * Calls the listener at once, without an ad, when the last show was under 45 seconds ago or no
     * interstitial exists; otherwise it stores the listener for the hide callback and records this
     * call as the show time.
     */
    public void showInterstitialAd(final AdCloseListener adCloseListener) {
        if ((this.timeLoad + this.TimeReload) < System.currentTimeMillis()) {
            if (canShowInterstitialAd()) {
                this.adCloseListener = adCloseListener;
                interstitialAd.show();
                this.timeLoad = System.currentTimeMillis();
            } else {
                adCloseListener.onAdClosed();
            }
        } else {
            adCloseListener.onAdClosed();
        }
    }

    private boolean canShowInterstitialAd() {
        return interstitialAd != null;
    }

    /**
     * Shows the shimmer placeholder while a banner loads into banner_container, then swaps the two
     * on display or hides both on failure. The layout must contain shimmer_container and
     * banner_container; these lookups sit outside the try, so a missing view throws.
     */
    public void loadBanner(final Activity activity){
        final ShimmerFrameLayout containerShimmer = activity.findViewById(R.id.shimmer_container);
        containerShimmer.setVisibility(View.VISIBLE);
        // The guard keeps an already running shimmer from being restarted.
        if (!containerShimmer.isShimmerStarted()) {
            containerShimmer.startShimmer();
        }
        final LinearLayout adContainer = activity.findViewById(R.id.banner_container);
        // Stays hidden until adDisplayed, so the empty container takes no space while the shimmer
        // shows.
        adContainer.setVisibility(View.GONE);
        try {
            // Tablets get the leaderboard size, phones the standard banner.
            final AppLovinAdSize adSize = AppLovinSdkUtils.isTablet(activity) ? AppLovinAdSize.LEADER : AppLovinAdSize.BANNER;
            final AppLovinAdView adView = new AppLovinAdView(adSize, activity);
            adView.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(final AppLovinAd ad) {
                }

                @Override
                public void failedToReceiveAd(final int errorCode) {
                    // After a failure neither the ad nor the placeholder stays visible, so the
                    // slot collapses.
                    adContainer.setVisibility(View.GONE);
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                }
            });
            adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(final AppLovinAd ad) {
                    // Stopped only if running; the shimmer is hidden either way.
                    if (containerShimmer.isShimmerStarted()) {
                        containerShimmer.stopShimmer();
                    }
                    containerShimmer.setVisibility(View.GONE);
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void adHidden(final AppLovinAd ad) {

                }
            });
            // Clearing first keeps a repeat call from leaving an older ad view beside the new one.
            adContainer.removeAllViews();
            adContainer.addView(adView);
            adView.loadNextAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as loadBanner, but the views are looked up in the given fragment view; the
     * activity only supplies the context for sizing and for the ad view.
     */
    public void loadBannerFragment(final Activity activity, View view){
        final ShimmerFrameLayout containerShimmer = view.findViewById(R.id.shimmer_container);
        containerShimmer.setVisibility(View.VISIBLE);
        containerShimmer.startShimmer();
        final LinearLayout adContainer = view.findViewById(R.id.banner_container);
        adContainer.setVisibility(View.GONE);
        try {
            final AppLovinAdSize adSize = AppLovinSdkUtils.isTablet(activity) ? AppLovinAdSize.LEADER : AppLovinAdSize.BANNER;
            final AppLovinAdView adView = new AppLovinAdView(adSize, activity);
            adView.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(final AppLovinAd ad) {
                }

                @Override
                public void failedToReceiveAd(final int errorCode) {
                    adContainer.setVisibility(View.GONE);
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                }
            });
            adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(final AppLovinAd ad) {
                    if (containerShimmer.isShimmerStarted()) {
                        containerShimmer.stopShimmer();
                    }
                    containerShimmer.setVisibility(View.GONE);
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void adHidden(final AppLovinAd ad) {

                }
            });

            adContainer.removeAllViews();
            adContainer.addView(adView);
            adView.loadNextAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a native-size ad view into fl_adplaceholder with the same shimmer swap; there is no try
     * here, so exceptions from building or loading the view reach the caller.
     */
    public void loadNative(final Activity activity) {
        final ShimmerFrameLayout containerShimmer = activity.findViewById(R.id.shimmer_container);
        containerShimmer.setVisibility(View.VISIBLE);
        containerShimmer.startShimmer();
        final FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.GONE);
        final AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.NATIVE, activity);
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
            }

            @Override
            public void failedToReceiveAd(final int errorCode) {
                frameLayout.setVisibility(View.GONE);
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);
            }
        });
        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(final AppLovinAd ad) {
                if (containerShimmer.isShimmerStarted()) {
                    containerShimmer.stopShimmer();
                }
                containerShimmer.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void adHidden(final AppLovinAd ad) {

            }
        });

        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        adView.loadNextAd();
    }

    /**
     * Like loadNative, but the views come from the given view and any Context builds the ad view.
     */
    public void loadNativeFragment(final Context context, View view){
        final ShimmerFrameLayout containerShimmer = view.findViewById(R.id.shimmer_container);
        containerShimmer.setVisibility(View.VISIBLE);
        containerShimmer.startShimmer();
        final FrameLayout frameLayout = view.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.GONE);
        final AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.NATIVE, context);
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
            }

            @Override
            public void failedToReceiveAd(final int errorCode) {
                frameLayout.setVisibility(View.GONE);
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);
            }
        });
        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(final AppLovinAd ad) {
                if (containerShimmer.isShimmerStarted()) {
                    containerShimmer.stopShimmer();
                }
                containerShimmer.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void adHidden(final AppLovinAd ad) {

            }
        });

        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        adView.loadNextAd();
    }

}
