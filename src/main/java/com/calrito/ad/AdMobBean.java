/*
 * Concrete bean that every AdBean.Builder produces; it wires Google Mobile Ads AdListener
 * callbacks to the bean's state. A load records the application context. Load failures and closes
 * are announced as local broadcasts. A successful load goes through onLoaded, and clicks reach the
 * listener set with setListener.
 */
package com.calrito.ad;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.calrito.ad.util.Slog;

public final class AdMobBean extends AdBean {

    private AdView adView;
    private AdLoader adLoader;
    private Context context;
    private boolean loading = false;

    // Keeps the application context that the load and close broadcasts are sent with.
    @Override
    public void load(Context context) {
        this.context = context.getApplicationContext();
        super.load(context);
    }

    private AdListener adListener = new AdListener() {
        @Override
        public final void onAdOpened() {
            super.onAdOpened();
        }

        // Marks the bean failed and broadcasts the error code as a string extra; before any load
        // there is no context, and the broadcast is skipped.
        public final void onAdFailedToLoad(int errorCode) {
            status = "fail";
            AdMobBean.this.toString();
            Slog.setup();
            Intent intent = new Intent("ad_load_failed");
            intent.putExtra("ad_load_failed_error_code", String.valueOf(errorCode));
            if (context != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

        @Override
        public final void onAdLoaded() {
            super.onAdLoaded();
            // onLoaded sets the status and the load time that isExpired reads.
            onLoaded();
            loading = false;
        }

        @Override
        public final void onAdClosed() {
            super.onAdClosed();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ad_close"));
        }

        @Override
        public final void onAdClicked() {
            super.onAdClicked();
            // This listener may also have been handed to the bean by a child sharing its pid,
            // through setListener.
            if (listener != null) {
                listener.onBeanClicked(AdMobBean.this);
            }
        }
    };
}
