// Stand-in for the AppLovin SDK (not served): no ad ever loads or becomes ready; listeners are never called.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    public MaxNativeAdLoader(String adUnitId, Context context) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
    }

    public void loadAd() {
    }

    public void loadAd(MaxNativeAdView nativeAdView) {
    }

    public void destroy(MaxAd ad) {
    }
}
