/*
 * Wraps the AppLovin MAX SDK behind one lazily created shared instance that loads and shows six
 * interstitial slots, banners and native ads. Each interstitial slot holds at most one
 * MaxInterstitialAd. A load method fills an empty slot, and the ad's listener empties the slot and
 * loads it again after a hide or a display failure. A failed load is retried once, through a retry
 * flag shared by all slots. Show methods play a slot only when it is ready, and every show that
 * happens records the time that showInterstitialAd uses to keep a 45-second gap before it reports
 * back through AdCloseListener. Banner and native loaders show a shimmer placeholder in the given
 * layout until the ad appears or fails, then hide it.
 */
package torrolio.ads.control.applovin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ads.control.R;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.shimmer.ShimmerFrameLayout;

public class ApplovinHelperMediation {

    /**
     * Created on the first getInstance call and held in this static field from then on; the
     * private constructor leaves getInstance as the only way to obtain it.
     */
    private static ApplovinHelperMediation instance;
    /**
     * Each of the six slots is null when idle and non-null from the start of its load until its ad
     * is hidden, fails to load or fails to display, so a non-null slot may still be loading and
     * needs isReady before showAd.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxInterstitialAd interstitialAdHome;
    private MaxInterstitialAd interstitialAdSettings;
    private MaxInterstitialAd interstitialAd1;
    private MaxInterstitialAd interstitialAd2;
    private MaxInterstitialAd interstitialAd3;
    /**
     * Most recent native ad delivered by loadNative or loadNativeFragment; both methods share it,
     * so a load through either one destroys the ad kept by the other when its new ad arrives.
     */
    private MaxAd nativeAd;

    /**
     * Time in ms of the last interstitial shown by any show method; starting at 0 lets the first
     * showInterstitialAd call pass the gap check.
     */
    private long timeLoad = 0;
    // Minimum time in ms between two interstitials shown through showInterstitialAd
    private long TimeReload = 45000;
    /**
     * One-retry flag shared by all six slots: a failed load retries only while it is false, and
     * any successful load resets it. Example: Home fails and retries with the flag now set; if
     * Settings then fails before any slot loads, Settings is left empty with no retry.
     */
    private boolean isReload = false;
    /**
     * Listener stored by the last showInterstitialAd call. The hide and display-failure callbacks
     * of every slot invoke it. The showInterstitialAdActivity methods clear it, since they take
     * no listener.
     */
    private AdCloseListener adCloseListener;

    private ApplovinHelperMediation() {
    }

    public static ApplovinHelperMediation getInstance() {
        if (instance == null) {
            instance = new ApplovinHelperMediation();
        }
        return instance;
    }

    /**
     * Selects MAX as the mediation provider before starting the SDK; the completion callback is
     * empty, so callers are not told when initialization finishes.
     */
    public void init(Context context) {
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, configuration -> {

        });
    }

    /**
     * The early return turns repeated calls into no-ops while a Home ad is loading or ready, so
     * this slot never has two requests at once.
     */
    public void loadInterstitialAdHome(final Activity activity) {
        if (interstitialAdHome != null) return;

        // The unit id comes from a string resource, and the activity captured here is reused by
        // every reload this slot triggers from its callbacks.
        interstitialAdHome = new MaxInterstitialAd(activity.getString(R.string.applovin_full_Home), activity);
        interstitialAdHome.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // A load on any slot resets the shared flag, giving every slot one retry again.
                isReload = false;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // The stored listener runs before the slot is cleared and reloaded, so the caller
                // resumes as soon as the ad closes.
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                // Clearing must come before the reload call, which would return at once while the
                // slot is still set.
                interstitialAdHome = null;
                loadInterstitialAdHome(activity);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                // The slot is cleared whether or not a retry follows, so a later load or show call
                // can start a fresh request.
                interstitialAdHome = null;
                // The retry is immediate, with no delay; a second failure while the flag is set
                // leaves the slot empty until some caller loads it again.
                if (!isReload) {
                    isReload = true;
                    loadInterstitialAdHome(activity);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // A display failure also releases the caller, so the flow never waits on an ad
                // that will not appear. As after a hide, the slot is cleared and loaded again.
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                interstitialAdHome = null;
                loadInterstitialAdHome(activity);
            }
        });

        // Loading is asynchronous; the outcome arrives only through the listener above.
        interstitialAdHome.loadAd();
    }

    /**
     * Same lifecycle as the Home slot, using the applovin_full_Settings unit and its own slot
     * field.
     */
    public void loadInterstitialAdSettings(final Activity activity) {
        if (interstitialAdSettings != null) return;

        interstitialAdSettings = new MaxInterstitialAd(activity.getString(R.string.applovin_full_Settings), activity);
        interstitialAdSettings.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                isReload = false;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                interstitialAdSettings = null;
                loadInterstitialAdSettings(activity);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                interstitialAdSettings = null;
                if (!isReload) {
                    isReload = true;
                    loadInterstitialAdSettings(activity);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                interstitialAdSettings = null;
                loadInterstitialAdSettings(activity);
            }
        });

        interstitialAdSettings.loadAd();
    }

    /**
     * Loads the main slot, the only one that showInterstitialAd and showInterstitialAdActivity
     * read; its callbacks follow the same clear-and-reload rules as the Home slot.
     */
    public void loadInterstitialAd(final Activity activity) {
        if (interstitialAd != null) return;

        interstitialAd = new MaxInterstitialAd(activity.getString(R.string.applovin_full), activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                isReload = false;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                interstitialAd = null;
                loadInterstitialAd(activity);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                interstitialAd = null;
                if (!isReload) {
                    isReload = true;
                    loadInterstitialAd(activity);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                interstitialAd = null;
                loadInterstitialAd(activity);
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Calls the listener at once, with no ad, when TimeReload has not yet passed since the last
     * show by any show method or when the main slot is not ready; otherwise the listener runs
     * later from the slot's hide or display-failure callback. Example: a show at 100000 ms blocks
     * calls until after 145000 ms, so a call at 130000 ms closes at once.
     */
    public void showInterstitialAd(AdCloseListener adCloseListener) {
        if (timeLoad + TimeReload < System.currentTimeMillis()) {
            if (canShowInterstitialAd()) {
                // Stored only when an ad will be shown, so a skipped call leaves any earlier
                // listener in the field.
                this.adCloseListener = adCloseListener;
                interstitialAd.showAd();
                // Recording the time after showAd starts the TimeReload gap from this show.
                timeLoad = System.currentTimeMillis();
            } else {
                // The caller continues immediately; this branch requests no new load of the main
                // slot.
                adCloseListener.onAdClosed();
            }
        } else {
            adCloseListener.onAdClosed();
        }

    }


    /**
     * Slot 1 from the applovin_full_1 unit, with the same lifecycle as the Home slot.
     */
    public void loadInterstitialAd1(final Activity activity) {
        if (interstitialAd1 != null) return;

        interstitialAd1 = new MaxInterstitialAd(activity.getString(R.string.applovin_full_1), activity);
        interstitialAd1.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                isReload = false;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                interstitialAd1 = null;
                loadInterstitialAd1(activity);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                interstitialAd1 = null;
                if (!isReload) {
                    isReload = true;
                    loadInterstitialAd1(activity);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                interstitialAd1 = null;
                loadInterstitialAd1(activity);
            }
        });

        interstitialAd1.loadAd();
    }

    /**
     * Slot 2 from the applovin_full_2 unit, with the same lifecycle as the Home slot.
     */
    public void loadInterstitialAd2(final Activity activity) {
        if (interstitialAd2 != null) return;

        interstitialAd2 = new MaxInterstitialAd(activity.getString(R.string.applovin_full_2), activity);
        interstitialAd2.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                isReload = false;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                interstitialAd2 = null;
                loadInterstitialAd2(activity);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                interstitialAd2 = null;
                if (!isReload) {
                    isReload = true;
                    loadInterstitialAd2(activity);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                interstitialAd2 = null;
                loadInterstitialAd2(activity);
            }
        });

        interstitialAd2.loadAd();
    }

    /**
     * Slot 3 from the applovin_full_3 unit, with the same lifecycle as the Home slot.
     */
    public void loadInterstitialAd3(final Activity activity) {
        if (interstitialAd3 != null) return;

        interstitialAd3 = new MaxInterstitialAd(activity.getString(R.string.applovin_full_3), activity);
        interstitialAd3.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                isReload = false;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                interstitialAd3 = null;
                loadInterstitialAd3(activity);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                interstitialAd3 = null;
                if (!isReload) {
                    isReload = true;
                    loadInterstitialAd3(activity);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                interstitialAd3 = null;
                loadInterstitialAd3(activity);
            }
        });

        interstitialAd3.loadAd();
    }

    /**
     * Shows the main slot without a close listener; clearing the field keeps a listener left by an
     * earlier showInterstitialAd call from running when this ad closes. Unlike showInterstitialAd
     * it ignores the TimeReload gap, yet it still updates timeLoad.
     */
    public void showInterstitialAdActivity(Activity activity) {
        if (canShowInterstitialAd()) {
            adCloseListener = null;
            interstitialAd.showAd();
            timeLoad = System.currentTimeMillis();
            // While the slot is still set this returns at once; the actual reload comes from the
            // hide or display-failure callback.
            loadInterstitialAd(activity);
        } else {
            // Starts a load if the slot is empty; if a load is still in flight the call returns
            // and leaves it running.
            loadInterstitialAd(activity);
        }
    }

    /**
     * Same pattern as showInterstitialAdActivity: no listener, no gap check, the time is recorded,
     * and a load is requested on both branches.
     */
    public void showInterstitialAdActivity1(Activity activity) {
        // Readiness is checked on slot 1 itself. Slots 2, 3, Home and Settings check their own.
        if (interstitialAd1 != null && interstitialAd1.isReady()) {
            adCloseListener = null;
            interstitialAd1.showAd();
            timeLoad = System.currentTimeMillis();
            loadInterstitialAd1(activity);
        } else {
            loadInterstitialAd1(activity);
        }
    }

    public void showInterstitialAdActivity2(Activity activity) {
        if (interstitialAd2 != null && interstitialAd2.isReady()) {
            adCloseListener = null;
            interstitialAd2.showAd();
            timeLoad = System.currentTimeMillis();
            loadInterstitialAd2(activity);
        } else {
            loadInterstitialAd2(activity);
        }
    }

    public void showInterstitialAdActivity3(Activity activity) {
        if (interstitialAd3 != null && interstitialAd3.isReady()) {
            adCloseListener = null;
            interstitialAd3.showAd();
            timeLoad = System.currentTimeMillis();
            loadInterstitialAd3(activity);
        } else {
            loadInterstitialAd3(activity);
        }
    }

    /**
     * Because timeLoad is shared, showing the Home slot here also delays the next
     * showInterstitialAd by the full TimeReload gap.
     */
    public void showInterstitialAdActivityHome(Activity activity) {
        if (interstitialAdHome != null && interstitialAdHome.isReady()) {
            adCloseListener = null;
            interstitialAdHome.showAd();
            timeLoad = System.currentTimeMillis();
            loadInterstitialAdHome(activity);
        } else {
            loadInterstitialAdHome(activity);
        }
    }

    /**
     * With no listener, a caller that must wait for this ad to close gets no signal from this
     * method.
     */
    public void showInterstitialAdActivitySettings(Activity activity) {
        if (interstitialAdSettings != null && interstitialAdSettings.isReady()) {
            adCloseListener = null;
            interstitialAdSettings.showAd();
            timeLoad = System.currentTimeMillis();
            loadInterstitialAdSettings(activity);
        } else {
            loadInterstitialAdSettings(activity);
        }
    }

    /**
     * Checks the main slot only; a null slot counts as not ready.
     */
    private boolean canShowInterstitialAd() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * The activity must contain shimmer_container and banner_container; these lookups run before
     * the try block, so failures there are not caught below.
     */
    public void loadBanner(Activity activity) {
        ShimmerFrameLayout containerShimmer = activity.findViewById(R.id.shimmer_container);
        containerShimmer.setVisibility(View.VISIBLE);

        // Skipping the start when the shimmer is already running lets a repeated call keep the
        // current animation.
        if (!containerShimmer.isShimmerStarted()) {
            containerShimmer.startShimmer();
        }
        LinearLayout adContainer = activity.findViewById(R.id.banner_container);

        // The container stays hidden until the banner is displayed, so only the shimmer is visible
        // while loading.
        adContainer.setVisibility(View.GONE);

        try {
            MaxAdView adView = new MaxAdView(activity.getString(R.string.applovin_banner), activity);
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                    Log.e("XXX", "onAdExpanded");
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    Log.e("XXX", "onAdCollapsed");
                }

                @Override
                public void onAdLoaded(MaxAd ad) {

                    // Loading alone does not reveal the banner; the swap from shimmer to banner
                    // happens in onAdDisplayed.
                    Log.e("XXX", "onAdLoaded");
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    Log.e("XXX", "onAdDisplayed");
                    if (containerShimmer.isShimmerStarted()) {
                        containerShimmer.stopShimmer();
                    }
                    containerShimmer.setVisibility(View.GONE);
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    Log.e("XXX", "onAdHidden");
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    Log.e("XXX", "onAdClicked");
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Log.e("XXX", "onAdLoadFailed: " + error.getMessage());
                    // On either failure both views are set to GONE, so the banner area takes no
                    // space, and no new load is attempted.
                    adContainer.setVisibility(View.GONE);
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Log.e("XXX", "onAdDisplayFailed: " + error.getMessage());
                    adContainer.setVisibility(View.GONE);
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                }
            });


            // The width fills the container, which is hidden and not laid out yet. The height is
            // the _45sdp dimension converted to pixels.
            int width = FrameLayout.LayoutParams.MATCH_PARENT;
            int height = activity.getResources().getDimensionPixelSize(R.dimen._45sdp);

            adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            // A repeated call replaces the earlier banner instead of stacking another one.
            adContainer.removeAllViews();
            adContainer.addView(adView);

            adView.loadAd();
        } catch (Exception e) {
            // An exception while building or attaching the banner is only logged, leaving the
            // shimmer visible and the container hidden as set above.
            Log.e("XXX", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadBanner, but the views are found inside the given fragment view, the shimmer
     * is started on every call, nothing is logged and exceptions are dropped. The activity
     * supplies only the ad unit string, the height resource and the MaxAdView context.
     */
    public void loadBannerFragment(Activity activity, View view) {
        ShimmerFrameLayout containerShimmer = view.findViewById(R.id.shimmer_container);
        containerShimmer.setVisibility(View.VISIBLE);
        containerShimmer.startShimmer();
        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        adContainer.setVisibility(View.GONE);

        try {
            MaxAdView adView = new MaxAdView(activity.getString(R.string.applovin_banner), activity);
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    if (containerShimmer.isShimmerStarted()) {
                        containerShimmer.stopShimmer();
                    }
                    containerShimmer.setVisibility(View.GONE);
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    adContainer.setVisibility(View.GONE);
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    adContainer.setVisibility(View.GONE);
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);

                }
            });


            int width = FrameLayout.LayoutParams.MATCH_PARENT;
            int height = activity.getResources().getDimensionPixelSize(R.dimen._45sdp);

            adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            adContainer.removeAllViews();
            adContainer.addView(adView);

            adView.loadAd();
        } catch (Exception ignored) {
        }

    }

    /**
     * The activity must contain shimmer_container and fl_adplaceholder; a new binder, template
     * view and loader are built on every call.
     */
    public void loadNative(Activity activity) {
        ShimmerFrameLayout containerShimmer = activity.findViewById(R.id.shimmer_container);
        containerShimmer.setVisibility(View.VISIBLE);
        containerShimmer.startShimmer();

        FrameLayout nativeAdLayout = activity.findViewById(R.id.fl_adplaceholder);
        nativeAdLayout.setVisibility(View.GONE);

        // Maps each ad asset to a view id inside the native_applovin_ad layout, which the template
        // view below is built from.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_applovin_ad)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();

        MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, activity);

        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(activity.getString(R.string.applovin_native), activity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // The callback's nativeAdView parameter shadows the local template; the view added
                // below is the one passed to this callback. Any earlier ad in the shared field is
                // destroyed through this new loader before the field is replaced, so one native ad
                // is kept at a time.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);
                nativeAd = ad;
                nativeAdLayout.setVisibility(View.VISIBLE);
                // Removing old children keeps at most one native view in the placeholder when
                // loadNative runs again.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                // On failure both the shimmer and the placeholder are hidden, and nativeAd keeps
                // whatever it held before.
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);
                nativeAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }
        });
        // The template view is passed in so the loaded ad is rendered into a view built from the
        // binder above.
        nativeAdLoader.loadAd(nativeAdView);
    }

    /**
     * Same flow as loadNative, but the shimmer and placeholder are searched for among the list
     * view's descendants, and the context stands in for the activity when reading strings and
     * building views.
     */
    public void loadNativeFragment(Context context, ListView listView) {
        ShimmerFrameLayout containerShimmer = listView.findViewById(R.id.shimmer_container);
        containerShimmer.setVisibility(View.VISIBLE);
        containerShimmer.startShimmer();

        FrameLayout nativeAdLayout = listView.findViewById(R.id.fl_adplaceholder);
        nativeAdLayout.setVisibility(View.GONE);

        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_applovin_ad)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();

        MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, context);

        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(context.getString(R.string.applovin_native), context);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // nativeAd is shared with loadNative, so this destroys an ad loaded by either
                // method.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);
                nativeAd = ad;
                nativeAdLayout.setVisibility(View.VISIBLE);
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);
                nativeAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }
        });
        nativeAdLoader.loadAd(nativeAdView);
    }

    /**
     * Single callback that tells a showInterstitialAd caller to continue, whether the ad closed,
     * failed to display or was skipped and no ad was shown.
     */
    public interface AdCloseListener {
        void onAdClosed();
    }
}
