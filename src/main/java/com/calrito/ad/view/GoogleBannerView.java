package com.calrito.ad.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class GoogleBannerView {

    /**
     * OnSuccess and OnFail report the load result. onClose fires when the ad's overlay closes.
     */
    public interface Callback{
        void OnSuccess();
        void OnFail();
        void onClose();
    }

    /**
     * Clears the container first, so repeated calls leave one banner. The callback must be
     * non-null, because the listener calls it later, outside this try. A setup exception is
     * swallowed and no callback fires.
     */
    public void loadBanner(final Context context, final LinearLayout ads, final Callback callback) {

        try {
            ads.removeAllViews();
            final AdView adView = new AdView(context);

            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);


            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    callback.OnSuccess();

                }

                public void onAdFailedToLoad(int errorCode) {
                    callback.OnFail();
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    callback.onClose();
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            });

            ads.addView(adView);


        } catch (Exception e) {

        }

    }

}
