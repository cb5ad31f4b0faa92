/*
 * Hosts a two-tab shop screen: one tab lists downloadable filter groups and the other lists
 * stickers, each a RecyclerView shown by a ViewPager with a tab strip. A download click first
 * passes a storage check, then a network check, then a confirmation dialog on mobile data only.
 * After that, downloadFilterGroup hands the URL to DownloadUtil, and its callback updates the
 * adapter and stores a preference flag on the UI thread. One receiver handles connectivity
 * changes, requests to show a rewarded ad and requests to finish. The static rewardAdPending flag
 * links a show request to the later onAdLoaded in RewardedAdListener.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.astuetz.PagerSlidingTabStrip;
import com.blankj.utilcode.util.Utils;
import torrolio.cameraselie15sdk.common.net.DownloadUtil;
import torrolio.cameraselie15sdk.common.net.NetworkUtil;
import com.cameraselie15sdk.common.toast.ToastCompat;
import torrolio.cameraselie15sdk.common.utils.LogUtil;
import torrolio.cameraselie15sdk.common.utils.StorageUtils;
import com.brinelin.imageeditlibrary.editimage.ui.filter.adapter.FilterShopAdapter;
import com.brinelin.imageeditlibrary.editimage.ui.filter.adapter.FilterShopStickerAdapter;
import com.media.photo.pro.selfie.camera.R;
import com.calrito.ad.AdBean;
import com.calrito.ad.AdManagerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FilterEffectShopActivity extends Activity implements View.OnClickListener {
    private ImageView backButton;
    private RecyclerView filterRecyclerView;
    private RecyclerView stickerRecyclerView;
    private FilterShopAdapter filterAdapter;
    private FilterShopStickerAdapter stickerAdapter;
    private LinearLayoutManager filterLayoutManager;
    private LinearLayoutManager stickerLayoutManager;
    private MaxRewardedAd rewardedAd;
    private AdBean adBean;
    private MaxRewardedAd currentRewardedAd;
    /**
     * Static, so it outlives any one instance; it is true while a show request waits for the ad to
     * load. It is set in the receiver when the ad is not ready, and cleared when the ad is shown,
     * fails to display or is hidden, and on back press and onDestroy, so a stale request cannot
     * trigger an ad later.
     */
    public static boolean rewardAdPending = false;
    /**
     * Compared against "filter_1" to "filter_8" in onUserRewarded to choose the unlock key and the
     * row to click; it must be non-null when a reward arrives because equals is called on it.
     */
    public static String pendingFilterId;
    /**
     * Counts consecutive load failures and drives the backoff delay in onAdLoadFailed; reset to
     * zero on each successful load.
     */
    private int retryAttempt;

    /**
     * The view at index i here must be the page titled pageTitles[i]; PageAdapter looks up both by
     * the same position.
     */
    private ArrayList<RecyclerView> pageViews = new ArrayList<>();
    private ViewPager viewPager;
    private String[] pageTitles = {"Filters", "Stickers"};
    private PagerSlidingTabStrip tabStrip;
    /**
     * Kept and reused, so a new message replaces the text of the existing toast instead of queuing
     * another one.
     */
    private Toast toast;
    /**
     * Registered both locally and with this context in onCreate; each branch tests the action
     * itself, and since an intent carries one action, at most one branch runs per delivery.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // On loss of network the adapter is told and a toast is shown; any exception from
                // building or showing the toast is swallowed so it cannot escape the receiver.
                if (NetworkUtil.isNetworkUnavailable(FilterEffectShopActivity.this.getApplicationContext())) {
                    if (FilterEffectShopActivity.this.filterAdapter != null) {
                        FilterEffectShopActivity.this.filterAdapter.onNetworkChanged();
                    }
                    try {
                        if (FilterEffectShopActivity.this.toast != null) {
                            FilterEffectShopActivity.this.toast.setText(R.string.network_unavailable);
                        } else {
                            FilterEffectShopActivity.this.toast = ToastCompat.makeTextRes(FilterEffectShopActivity.this, R.string.network_unavailable);
                        }
                        FilterEffectShopActivity.this.toast.show();
                    } catch (Exception unused) {
                    }
                } else if (FilterEffectShopActivity.this.filterAdapter != null) {
                    FilterEffectShopActivity.this.filterAdapter.networkUnavailable = false;
                }
            }
            // A show request is ignored while one is already pending or when there is no ad bean.
            // If the ad is ready it plays at once. Otherwise the adapter shows a loading state and
            // the request is parked in rewardAdPending for onAdLoaded to complete.
            if (intent.getAction().equals("show_filter_rewarded_video_ad") && !rewardAdPending && adBean != null) {
                currentRewardedAd = (MaxRewardedAd) adBean.show();
                if (currentRewardedAd.isReady()) {
                    currentRewardedAd.showAd();
                    rewardAdPending = false;
                    if (filterAdapter != null) {
                        filterAdapter.hideLoading();
                    }
                } else {
                    if (filterAdapter != null) {
                        filterAdapter.showLoading();
                    }
                    rewardAdPending = true;
                }
            }
            if (intent.getAction().equals("finish_filter_effect_shop_activity")) {
                FilterEffectShopActivity.this.finish();
            }
        }
    };
    private FilterShopAdapter.OnFilterShopListener filterShopListener = new FilterShopAdapter.OnFilterShopListener() {
        // Checks storage first, then network, then hands off to the mobile-data confirmation,
        // which starts the download itself; a failed check shows its dialog and stops there.
        @Override
        public final void onDownloadClick(FilterGroupInfo info) {
            String size = info.size;
            long availableBytes = StorageUtils.getAvailableSize(Environment.getDataDirectory());
            String formattedSize = Formatter.formatFileSize(FilterEffectShopActivity.this.getApplicationContext(), availableBytes);
            "内部存储可用空间大小为： ".concat(String.valueOf(availableBytes));
            LogUtil.log();
            "格式化后的可用空间大小为： ".concat(String.valueOf(formattedSize));
            LogUtil.log();
            // The size text is read as megabytes before an "M". For example, "12.5M" gives 12.5,
            // which is compared with 12.5 × 1024 × 1024 = 13,107,200 bytes; with 10,000,000 bytes
            // free, the low-storage dialog is shown. Text without a leading number makes
            // parseFloat throw NumberFormatException.
            String[] parts = size.split("M");
            boolean enoughSpace = false;
            float sizeInMB = Float.parseFloat(parts[0]);
            LogUtil.log();
            if (availableBytes < sizeInMB * 1024.0f * 1024.0f) {
                LogUtil.log();
                FilterEffectShopActivity.showLowStorageDialog(FilterEffectShopActivity.this);
            } else {
                enoughSpace = true;
            }
            if (enoughSpace) {
                if (NetworkUtil.isNetworkUnavailable(FilterEffectShopActivity.this.getApplicationContext())) {
                    FilterEffectShopActivity.showNetworkUnavailableDialog(FilterEffectShopActivity.this);
                } else {
                    FilterEffectShopActivity.confirmMobileDataDownload(FilterEffectShopActivity.this, info);
                }
            }
        }

        // Hands the chosen filter name back to the caller under "apply_filter" with result code 1,
        // then closes the shop.
        @Override
        public final void onApplyFilter(String filterName) {
            Intent intent = new Intent();
            intent.putExtra("apply_filter", filterName);
            FilterEffectShopActivity.this.setResult(1, intent);
            FilterEffectShopActivity.this.finish();
        }
    };
    boolean timingEnabled = true;

    /**
     * Builds both pages in code rather than from the layout, wires them into the pager and tab
     * strip, then registers the receiver; the registrations made here are undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_filter_effect_shop);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        // The listener is attached before the adapter is bound to a view, so download and apply
        // clicks from the filter list reach filterShopListener.
        this.filterAdapter = new FilterShopAdapter(this, JsonFilterShopDataBuilder.createModel(getApplicationContext()));
        this.filterAdapter.listener = this.filterShopListener;
        this.stickerAdapter = new FilterShopStickerAdapter(this);

        this.filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // The pages are plain RecyclerViews without overscroll glow or scrollbar; they stay alive
        // in pageViews and PageAdapter only attaches and detaches them.
        filterRecyclerView = new RecyclerView(this);
        filterRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        filterRecyclerView.setVerticalScrollBarEnabled(false);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        filterRecyclerView.setAdapter(filterAdapter);

        stickerRecyclerView = new RecyclerView(this);
        stickerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        stickerRecyclerView.setVerticalScrollBarEnabled(false);
        stickerRecyclerView.setLayoutManager(stickerLayoutManager);
        stickerRecyclerView.setAdapter(stickerAdapter);

        pageViews.add(filterRecyclerView);
        pageViews.add(stickerRecyclerView);

        viewPager = findViewById(R.id.viewpager);
        // The adapter is set before setViewPager below, since the tab strip builds its tabs from
        // the adapter's count and page titles.
        viewPager.setAdapter(new PageAdapter());
        viewPager.setCurrentItem(0);

        tabStrip = findViewById(R.id.tabs);
        tabStrip.setTextSize(getTabTextSize());
        tabStrip.setTextColor(Color.WHITE);
        tabStrip.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ColorTube-2.otf"), Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);

        ((TextView) findViewById(R.id.title)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ColorTube-2.otf"));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show_filter_rewarded_video_ad");
        intentFilter.addAction("finish_filter_effect_shop_activity");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The shop's own actions come through LocalBroadcastManager; the system sends
        // CONNECTIVITY_ACTION globally, so the receiver is also registered with this context for
        // it. Both are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.actionReceiver, intentFilter);
        registerReceiver(this.actionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Converts 11 sp to whole pixels with the app's scaled density, rounding to nearest via +0.5;
     * at scaledDensity 2.625 that is 28.875 + 0.5 = 29.375, truncated to 29.
     */
    public static int getTabTextSize() {
        return (int) ((Utils.getApp().getResources().getDisplayMetrics().scaledDensity * 11.0f) + 0.5f);
    }

    /**
     * Unregisters the receiver from both registrations, and resets the static pending flag, which
     * would otherwise carry into the next instance. Also releases the ad bean if present and
     * stores false under "main_filter_more".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.actionReceiver);
        unregisterReceiver(this.actionReceiver);
        rewardAdPending = false;
        if (this.adBean != null) {
            adBean.release();
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("main_filter_more", false).apply();
    }

    /**
     * Requires a non-empty filter list for the group and throws otherwise. It then creates the
     * group's folder under the app's files directory and starts the download with a "class -
     * subclass" label and the local directory name passed to DownloadUtil.
     */
    public void downloadFilterGroup(FilterGroupInfo info) {
        String localDirectory = info.localDirectory;
        String filterGroupSubclass = info.filterGroupSubclass;
        String filterClass = info.filterClass;
        String url = info.url;
        ArrayList<String> list = FilterShopHelper.getGroupFilterList(info);
        if (list == null || list.size() == 0) {
            throw new RuntimeException("filterGroupUrl = null || filterGroupUrl.size() == 0  !!!");
        }
        String saveDir = FilterShopHelper.buildGroupDirectory(getFilesDir().getAbsolutePath(), localDirectory);
        File file = new File(saveDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A new DownloadCallback is made for each download, so each keeps its own timestamps.
        DownloadUtil.getInstance(getApplicationContext()).download(url, saveDir, new DownloadCallback(), filterClass + " - " + filterGroupSubclass, localDirectory);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so any other view is ignored.
        if (view == backButton) {
            onBackPressed();
        }
    }

    /**
     * Clears a parked ad request so it cannot play after leaving, then finishes with the exit
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        rewardAdPending = false;
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }

    /**
     * Rebinds every filter row whenever the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.filterAdapter != null) {
            this.filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Serves the two long-lived RecyclerViews as pages. instantiateItem attaches the stored view
     * and returns it as the page key, destroyItem detaches it, and isViewFromObject compares by
     * identity because the key is the view itself.
     */
    class PageAdapter extends PagerAdapter {
        private PageAdapter() {
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            View view = FilterEffectShopActivity.this.pageViews.get(position);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            viewGroup.removeView(FilterEffectShopActivity.this.pageViews.get(position));
        }

        @Override
        public final int getCount() {
            return FilterEffectShopActivity.this.pageTitles.length;
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return FilterEffectShopActivity.this.pageTitles[position];
        }
    }

    /**
     * Failed loads retry with backoff, a parked show request is fulfilled on load, and each close
     * or display failure starts the next load.
     */
    class RewardedAdListener implements MaxRewardedAdListener {
        private RewardedAdListener() {
        }

        /**
         * Resets the retry count. If a show request was parked and the ad is ready, it hides the
         * loading state, plays the ad and clears the request.
         */
        @Override
        public void onAdLoaded(MaxAd ad) {
            FilterEffectShopActivity.this.retryAttempt = 0;
            if (rewardAdPending && currentRewardedAd != null && currentRewardedAd.isReady()) {
                if (filterAdapter != null) {
                    filterAdapter.hideLoading();
                }
                currentRewardedAd.showAd();
                rewardAdPending = false;
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // The first failure waits 2^1 = 2 s, the third 2^3 = 8 s, and the sixth and later all
            // wait 2^6 = 64 s.
            FilterEffectShopActivity.this.retryAttempt++;
            // Exponential backoff, capped at 2^6 seconds
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(6, FilterEffectShopActivity.this.retryAttempt)));
            // new Handler() binds to the calling thread's Looper, so the retry runs on the thread
            // that delivered the failure.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardedAd.loadAd();
                }
            }, delayMillis);
        }

        /**
         * A failed display reloads the ad and also clears the loading state and the parked
         * request.
         */
        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            rewardedAd.loadAd();
            if (filterAdapter != null) {
                filterAdapter.hideLoading();
            }
            rewardAdPending = false;
        }

        /**
         * After the ad closes, the next one is loaded and the helper is also asked to load the
         * "jl_video" placement.
         */
        @Override
        public void onAdHidden(MaxAd ad) {
            rewardedAd.loadAd();
            rewardAdPending = false;
            AdManagerHelper.getInstance(FilterEffectShopActivity.this.getApplicationContext()).loadAds(FilterEffectShopActivity.this, "jl_video");
        }

        /**
         * The adapter is notified first. Then pendingFilterId "filter_N", for N from 1 to 8,
         * writes true under "unlock_filter_N" and clicks the "free" view in row N-1; so "filter_3"
         * sets "unlock_filter_3" and clicks row 2. Any other id only reaches onRewarded.
         * findViewByPosition returns null for a row that is not laid out, so the target row must
         * be on screen.
         */
        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            if (filterAdapter != null) {
                filterAdapter.onRewarded();
            }
            if (pendingFilterId.equals("filter_1")) {
                PreferenceManager.getDefaultSharedPreferences(FilterEffectShopActivity.this).edit().putBoolean("unlock_filter_1", true).apply();
                if (filterLayoutManager != null) {
                    filterLayoutManager.findViewByPosition(0).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterId.equals("filter_2")) {
                PreferenceManager.getDefaultSharedPreferences(FilterEffectShopActivity.this).edit().putBoolean("unlock_filter_2", true).apply();
                if (filterLayoutManager != null) {
                    filterLayoutManager.findViewByPosition(1).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterId.equals("filter_3")) {
                PreferenceManager.getDefaultSharedPreferences(FilterEffectShopActivity.this).edit().putBoolean("unlock_filter_3", true).apply();
                if (filterLayoutManager != null) {
                    filterLayoutManager.findViewByPosition(2).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterId.equals("filter_4")) {
                PreferenceManager.getDefaultSharedPreferences(FilterEffectShopActivity.this).edit().putBoolean("unlock_filter_4", true).apply();
                if (filterLayoutManager != null) {
                    filterLayoutManager.findViewByPosition(3).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterId.equals("filter_5")) {
                PreferenceManager.getDefaultSharedPreferences(FilterEffectShopActivity.this).edit().putBoolean("unlock_filter_5", true).apply();
                if (filterLayoutManager != null) {
                    filterLayoutManager.findViewByPosition(4).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterId.equals("filter_6")) {
                PreferenceManager.getDefaultSharedPreferences(FilterEffectShopActivity.this).edit().putBoolean("unlock_filter_6", true).apply();
                if (filterLayoutManager != null) {
                    filterLayoutManager.findViewByPosition(5).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterId.equals("filter_7")) {
                PreferenceManager.getDefaultSharedPreferences(FilterEffectShopActivity.this).edit().putBoolean("unlock_filter_7", true).apply();
                if (filterLayoutManager != null) {
                    filterLayoutManager.findViewByPosition(6).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterId.equals("filter_8")) {
                PreferenceManager.getDefaultSharedPreferences(FilterEffectShopActivity.this).edit().putBoolean("unlock_filter_8", true).apply();
                if (filterLayoutManager != null) {
                    filterLayoutManager.findViewByPosition(7).findViewById(R.id.free).performClick();
                }
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
        }

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
        }
    }

    /**
     * Records timestamps only when timingEnabled. Completion is moved to the main thread with
     * runOnUiThread, which runs at once if already there and posts otherwise, since the toast and
     * adapter are updated from it.
     */
    public class DownloadCallback implements DownloadUtil.DownloadListener {
        long startTime;
        long finishTime;

        @Override
        public final void onDownloadStart() {
            if (FilterEffectShopActivity.this.timingEnabled) {
                this.startTime = System.currentTimeMillis();
            }
        }

        @Override
        public final void onDownloadComplete(String name, String flag) {
            if (FilterEffectShopActivity.this.timingEnabled) {
                this.finishTime = System.currentTimeMillis();
            }
            FilterEffectShopActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    FilterEffectShopActivity.onDownloadFinished(FilterEffectShopActivity.this, name, flag);
                }
            });
        }
    }

    /**
     * Shows nothing unless the activity has window focus. The dialog cannot be dismissed by back
     * or an outside touch, its Clean button opens the internal storage settings, and exceptions
     * from showing it are swallowed.
     */
    static void showLowStorageDialog(FilterEffectShopActivity filterEffectShopActivity) {
        if (filterEffectShopActivity.hasWindowFocus()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(filterEffectShopActivity, R.style.AlertDialogTheme);
            builder.setTitle(R.string.have_not_enough_storage).setCancelable(false).setPositiveButton(R.string.clean, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    filterEffectShopActivity.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
                    dialogInterface.cancel();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            try {
                builder.create().show();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Cancels the adapter's downloads first, even when the dialog is skipped for lack of window
     * focus; its Settings button opens the Wi-Fi settings screen.
     */
    static void showNetworkUnavailableDialog(FilterEffectShopActivity filterEffectShopActivity) {
        if (filterEffectShopActivity.filterAdapter != null) {
            filterEffectShopActivity.filterAdapter.cancelDownloads();
        }
        if (filterEffectShopActivity.hasWindowFocus()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(filterEffectShopActivity, R.style.AlertDialogTheme);
            builder.setTitle(R.string.network_unavailable).setCancelable(false).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    filterEffectShopActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    dialogInterface.cancel();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            try {
                builder.create().show();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * On a mobile-only connection the download waits for Yes, which marks the group confirmed and
     * starts it; without window focus nothing is shown and nothing downloads. On any other
     * connection the group is confirmed and downloaded at once.
     */
    static void confirmMobileDataDownload(FilterEffectShopActivity filterEffectShopActivity, FilterGroupInfo filterGroupInfo) {
        if (NetworkUtil.isOnlyMobileNetwork(filterEffectShopActivity.getApplicationContext())) {
            if (filterEffectShopActivity.hasWindowFocus()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(filterEffectShopActivity, R.style.AlertDialogTheme);
                builder.setTitle(R.string.download_by_data).setCancelable(false).setPositiveButton(com.ads.control.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        filterGroupInfo.downloadConfirmed = true;
                        filterEffectShopActivity.downloadFilterGroup(filterGroupInfo);
                    }
                }).setNegativeButton(com.ads.control.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                try {
                    builder.create().show();
                } catch (Exception unused) {
                }
            }
            return;
        }
        filterGroupInfo.downloadConfirmed = true;
        filterEffectShopActivity.downloadFilterGroup(filterGroupInfo);
    }

    /**
     * Reuses the shared toast to announce the finished name and tells the adapter which group
     * finished. It then stores the int 1 in preferences under a key equal to the flag string
     * itself.
     */
    static void onDownloadFinished(FilterEffectShopActivity activity, String name, String flag) {
        try {
            if (activity.toast == null) {
                activity.toast = ToastCompat.makeText(activity, name + " finished ！");
            } else {
                activity.toast.setText(name + " finished !");
            }
            activity.toast.show();
        } catch (Exception unused) {
        }
        if (activity.filterAdapter != null) {
            activity.filterAdapter.markDownloaded(flag);
        }
        "设置本地标记： flag - ".concat(String.valueOf(flag));
        LogUtil.log();
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putInt(flag, 1).apply();
    }
}
