/*
 * Runs a scrollable store of filter groups, built from the model that
 * JsonFilterShopDataBuilder.createModel returns, and handles the download, apply and
 * rewarded-unlock flows for it. A download tap goes through a free-storage check, then a
 * connectivity check, then a mobile-data confirmation, before downloadFilterGroup hands the URL to
 * DownloadUtil. A per-download listener then marks the group done on the UI thread and stores a
 * flag under the group key in default shared preferences. One BroadcastReceiver handles
 * connectivity changes plus local "show rewarded ad" and "finish" actions. Static fields pass the
 * chosen filter and the pending reward state between classes, and preference flags gate the
 * interstitials and the banner.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import torrolio.cameraselie15sdk.common.net.DownloadUtil;
import torrolio.cameraselie15sdk.common.net.NetworkUtil;
import com.cameraselie15sdk.common.toast.ToastCompat;
import torrolio.cameraselie15sdk.common.utils.CameraSAdUtils;
import torrolio.cameraselie15sdk.common.utils.JudgePackNameUtils;
import torrolio.cameraselie15sdk.common.utils.LogUtil;
import torrolio.cameraselie15sdk.common.utils.StorageUtils;
import com.brinelin.imageeditlibrary.editimage.ui.filter.adapter.FilterShopAdapter;
import com.media.photo.pro.selfie.camera.R;
import com.calrito.ad.AdBean;
import com.calrito.ad.AdManagerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener only so the back button can route to onBackPressed, through
 * onClick.
 */
public class FilterCamShopSelfie15Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;

    private RecyclerView filterGroupRecycler;
    private FilterShopAdapter adapter;

    /**
     * Set only by onApplyFilter when the store was opened with the "mix_open_filter_store" flag,
     * so another screen can read the choice after this activity finishes; otherwise it stays at
     * its previous value.
     */
    public static String selectedFilterName = null;

    /**
     * Used for the interstitial gate: nextInt(n) == 0 passes on average once in n tries.
     */
    private Random random = new Random();

    /**
     * Registered both with LocalBroadcastManager and with the activity context, so it receives
     * both global and local intents; each action is tested in its own if, and only the matching
     * block runs.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                // On loss of network the adapter is told first so it can react, then a toast is
                // shown.
                if (NetworkUtil.isNetworkUnavailable(getApplicationContext())){
                    if (adapter != null) {
                        LogUtil.log();
                        adapter.onNetworkChanged();
                    }
                    // The single toast field is reused, so repeated connectivity events replace
                    // the text instead of stacking new toasts; any exception from showing it is
                    // dropped.
                    try {
                        if (toast != null) {
                            toast.setText(R.string.network_unavailable);
                        } else {
                            toast = ToastCompat.makeText(FilterCamShopSelfie15Activity.this, R.string.network_unavailable);
                        }
                        toast.show();
                    } catch (Exception e){}
                } else {
                    // On reconnect only the adapter flag is cleared; no toast or dialog is shown.
                    if (adapter != null) {
                        adapter.networkUnavailable = false;
                    }
                }
            }

            // While rewardAdPending is true further requests are ignored. The object from
            // adBean.show() is cast to MaxRewardedAd; if it is ready it is shown at once,
            // otherwise the loading UI is shown and the pending flag is set so
            // onRewardedVideoStarted can show it later.
            if (intent.getAction().equals("show_filter_rewarded_video_ad")){
                if (!rewardAdPending){
                    if (adBean != null){
                        rewardedAd = (MaxRewardedAd) adBean.show();
                        if (rewardedAd.isReady()){
                            rewardedAd.showAd();
                            rewardAdPending = false;
                            if (adapter != null) {
                                adapter.hideLoading();
                            }
                        } else {
                            if (adapter != null) {
                                adapter.showLoading();
                            }
                            rewardAdPending = true;
                        }
                    }
                }
            }

            // Lets other screens close this store by sending this local action.
            if (intent.getAction().equals("finish_filtershop_activity")){
                finish();
            }
        }
    };

    /**
     * Receives the adapter's download and apply callbacks; the download path checks storage, then
     * network, then the network type, in that order.
     */
    private FilterShopAdapter.OnFilterShopListener adapterListener = new FilterShopAdapter.OnFilterShopListener() {
        @Override
        public void onDownloadClick(FilterGroupInfo filterGroupInfo) {
            String size = filterGroupInfo.size;

            long availableStorage = StorageUtils.getAvailableSize(Environment.getDataDirectory());
            String formatAvailableStorage = Formatter.formatFileSize(getApplicationContext(), availableStorage);
            "内部存储可用空间大小为： ".concat(String.valueOf(availableStorage));
            LogUtil.log();
            "格式化后的可用空间大小为： ".concat(String.valueOf(formatAvailableStorage));
            LogUtil.log();
            // The size string must be a number followed by "M": for example "12.5M" splits to
            // "12.5", parses to 12.5, and needs 12.5 * 1024 * 1024 = 13,107,200 free bytes on the
            // data partition. A prefix that is not numeric makes parseFloat throw
            // NumberFormatException.
            String[] sizeSplit = size.split("M");
            String sizeWithoutUnit = sizeSplit[0];
            float sizeInMB = Float.parseFloat(sizeWithoutUnit);
            LogUtil.log();
            boolean haveEnoughStorage = availableStorage >= sizeInMB * 1024 * 1024;
            if (!haveEnoughStorage){
                LogUtil.log();
                showNotEnoughStorageDialog(FilterCamShopSelfie15Activity.this);
            }
            // The network check runs only when storage suffices, so at most one dialog appears per
            // tap.
            if (haveEnoughStorage) {
                if (NetworkUtil.isNetworkUnavailable(getApplicationContext())) {
                    showNetworkUnavailableDialog(FilterCamShopSelfie15Activity.this);
                } else {
                    confirmMobileDownload(FilterCamShopSelfie15Activity.this, filterGroupInfo);
                }
            }
        }

        @Override
        public void onApplyFilter(String filterName) {
            // In "mix" mode the home screen is told to finish, the name is left in the static
            // field and the flag is cleared so the next visit uses the normal path; otherwise the
            // name goes back to the caller as the activity result.
            if (PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).getBoolean("mix_open_filter_store", false)){
                LocalBroadcastManager.getInstance(FilterCamShopSelfie15Activity.this).sendBroadcast(new Intent("mix_finish_homepage_activity"));
                selectedFilterName = filterName;
                PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).edit().putBoolean("mix_open_filter_store", false).apply();
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("apply_filter", filterName);
                // Result code 1 with the "apply_filter" extra is what the calling activity
                // receives in its result callback.
                setResult(1, intent);
                finish();
            }
        }
    };

    /**
     * Shared by the receiver and onDownloadFinished, so they reuse one toast between them.
     */
    private Toast toast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_shop);

        // Interstitial on entry, only for the three ad package types. The chance comes from the
        // "fb_show_interval_times" string: with the default "1", nextInt(1) is always 0, so the ad
        // is tried on every visit; with "3" it is tried about once in three. The value must parse
        // as a positive int or an exception is thrown.
        if ( (JudgePackNameUtils.isFullAdsPackage(getPackageName()) || JudgePackNameUtils.isInterstitialOnlyPackage(getPackageName()) || JudgePackNameUtils.isPrimeBannerPackage(getPackageName())) && random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1"))) == 0 ){
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            	// If an ad for this key is already loaded it is shown; otherwise a load starts so
            	// a later visit can show one.
            	if (AdManagerHelper.getInstance(getApplicationContext()).hasAds("chaye3")){
                    CameraSAdUtils.showInterstitial(FilterCamShopSelfie15Activity.this, "chaye3", "filtershop");
                } else {
                	AdManagerHelper.getInstance(getApplicationContext()).loadAds(FilterCamShopSelfie15Activity.this, "chaye3");
                }
            }
         }

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        FilterShopModel filterShopModel = JsonFilterShopDataBuilder.createModel(getApplicationContext());

        LogUtil.log();
        filterShopModel.toString();
        LogUtil.log();
        filterGroupRecycler = findViewById(R.id.filter_group_lists);
        // The listener must be set before the user can tap; layoutManager is kept in a field
        // because onUserRewarded finds rows by position through it.
        adapter = new FilterShopAdapter(this, filterShopModel);
        adapter.listener = adapterListener;
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        filterGroupRecycler.setLayoutManager(layoutManager);
        filterGroupRecycler.setAdapter(adapter);
        filterGroupRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Scrolling up (dy < 0) shows the banner unless an ad-free flag is set, and
                // scrolling down hides it. The banner field is assigned further down in onCreate,
                // before any scroll event can arrive.
                if (dy < 0) {
                    if (JudgePackNameUtils.isFullAdsPackage(getPackageName()) || JudgePackNameUtils.isPrimeBannerPackage(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).getBoolean("is_prime_month", false)) {
                            primeBannerLayout.setVisibility(View.VISIBLE);
                        } else {
                            primeBannerLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (JudgePackNameUtils.isFullAdsPackage(getPackageName()) || JudgePackNameUtils.isPrimeBannerPackage(getPackageName())) {
                        if (primeBannerLayout != null) {
                            primeBannerLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });
        
        // The banner views are looked up only for these package types, so primeBannerLayout stays
        // null elsewhere; other uses check for null or repeat the same package test.
        if (JudgePackNameUtils.isFullAdsPackage(getPackageName()) || JudgePackNameUtils.isPrimeBannerPackage(getPackageName())){
            primeBannerLayout = findViewById(R.id.prime_banner_layout);
            primeBannerClose = findViewById(R.id.prime_banner_close);
            primeBannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The prime screen itself is handled by whatever receives this local
                    // broadcast.
                    LocalBroadcastManager.getInstance(FilterCamShopSelfie15Activity.this).sendBroadcast(new Intent("show_prime_view"));
                }
            });
            primeBannerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    primeBannerLayout.setVisibility(View.GONE);
                }
            });
            
            // Hides the banner at start when an ad-free flag is already set.
            if (PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).getBoolean("is_prime_month", false)){
                primeBannerLayout.setVisibility(View.GONE);
            }
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show_filter_rewarded_video_ad");
        intentFilter.addAction("finish_filtershop_activity");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // These local broadcasts drive the rewarded-ad and finish handling above; the system sends
        // CONNECTIVITY_ACTION globally, so the receiver is also registered with this context for
        // it. The matching unregisters are in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both registrations made in onCreate are undone here, or the receiver would stay
        // registered after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        unregisterReceiver(receiver);
        // The pending flag is static, so it is reset here so that the next instance does not start
        // with a stale pending request.
        rewardAdPending = false;
        if (adBean != null) {
        	adBean.release();
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("main_filter_more", false).apply();
    }

/**
 * Listener given to DownloadUtil; completion work is posted with runOnUiThread, so it works
 * whatever thread the download callback arrives on.
 */
public class DownloadProgressListener implements DownloadUtil.DownloadListener {

        @Override
        public void onDownloadStart() {
            if (trackDownloadTime)
                startTime = System.currentTimeMillis();
        }

        /**
         * Timestamps are written only when trackDownloadTime is true.
         */
        long startTime;
        long endTime;

        @Override
        public void onDownloadComplete(String name, String filterGroup) {
            if (trackDownloadTime)
                endTime = System.currentTimeMillis();
            LogUtil.log();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDownloadFinished(FilterCamShopSelfie15Activity.this, name, filterGroup);
                    if (trackDownloadTime) {
                        long duration = endTime - startTime;
                    }
                }
            });
        }
    }

    boolean trackDownloadTime = true;

    /**
     * Throws RuntimeException when FilterShopHelper returns no URLs for the group, so the caller
     * must pass a group that has at least one filter. Files go under a group directory inside the
     * app's internal files directory, which is created first if it does not exist.
     */
    public void downloadFilterGroup(FilterGroupInfo filterGroupInfo){
        String filterClass = filterGroupInfo.filterClass;
        String filterGroupSubclass = filterGroupInfo.filterGroupSubclass;
        String localDirectory = filterGroupInfo.localDirectory;
        String url = filterGroupInfo.url;

        ArrayList<String> filterGroupUrl = FilterShopHelper.getGroupFilterList(filterGroupInfo);
        if (filterGroupUrl == null || filterGroupUrl.size() == 0 ) {
            throw new RuntimeException("filterGroupUrl = null || filterGroupUrl.size() == 0  !!!");
        }

        String dir = getFilesDir().getAbsolutePath();
        String saveDir = FilterShopHelper.buildGroupDirectory(dir, localDirectory);
        "saveDir: ".concat(String.valueOf(saveDir));
        LogUtil.log();

        File groupFile = new File(saveDir);
        if (!groupFile.exists()) {
            groupFile.mkdirs();
        }

        // Each call creates a fresh listener, so the start and end times of separate downloads
        // stay apart; the label is "class - subclass".
        DownloadUtil.getInstance(getApplicationContext()).download(url, saveDir, new DownloadProgressListener(), filterClass + " - " + filterGroupSubclass, localDirectory);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton){
            onBackPressed();
        }
    }
    
    private MaxRewardedAd rewardedAd;
    private int retryAttempt;
    private AdBean adBean;
    public static boolean rewardAdPending = false;
    /**
     * Static key set outside this file and read in onUserRewarded; only "filter_1" to "filter_8"
     * unlock anything.
     */
    public static String pendingFilterKey;
    private FrameLayout primeBannerLayout;
    private ImageView primeBannerClose;
    private LinearLayoutManager layoutManager;
    
    /**
     * The exit interstitial uses the same chance gate as onCreate but only for full-ads packages.
     * It then clears the pending reward and finishes with an exit animation and no enter
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (JudgePackNameUtils.isFullAdsPackage(getPackageName())) {
            if (random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1"))) == 0) {
                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                    if (AdManagerHelper.getInstance(getApplicationContext()).hasAds("chaye3")){
                        CameraSAdUtils.showInterstitial(FilterCamShopSelfie15Activity.this, "chaye3", "filtershop");
                    } else {
                        AdManagerHelper.getInstance(getApplicationContext()).loadAds(FilterCamShopSelfie15Activity.this, "chaye3");
                    }
                }
            }
        }
        rewardAdPending = false;
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row so unlocks and downloads that changed while the screen was away are
        // shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Hides the banner if an ad-free purchase happened while this screen was in the
        // background.
        if (JudgePackNameUtils.isFullAdsPackage(getPackageName()) || JudgePackNameUtils.isPrimeBannerPackage(getPackageName())) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                if (primeBannerLayout != null) {
                    primeBannerLayout.setVisibility(View.GONE);
                }
            }
        }

        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
        } else {
            // The rate-button click flag is read once per click: the gap since the click decides
            // whether the rate dialog is still wanted, and then the flag is cleared.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prime_is_click_btn_to_rate", false)) {
                long time = PreferenceManager.getDefaultSharedPreferences(this).getLong("prime_click_btn_to_rate_time", 0);

                long now = System.currentTimeMillis();
                long differ_time = (now - time) / 1000; // 这个得到的是秒

                if (differ_time <= 300) {
                    String t = String.valueOf(differ_time);
                }

                // A click 8 seconds ago gives differ_time 8, so the dialog flag is set to true; a
                // click 30 seconds ago gives 30, so it is set to false.
                if (differ_time > 10) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_need_to_show_rate_dialog", false).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_need_to_show_rate_dialog", true).apply();
                }

                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_click_btn_to_rate", false).apply();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shown only while the activity has window focus, so a tap made while another window is on top
     * shows nothing; the positive button opens the internal storage settings, and errors from
     * show() are dropped.
     */
    static void showNotEnoughStorageDialog(FilterCamShopSelfie15Activity activity){
        if (activity.hasWindowFocus()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            alertDialogBuilder.setTitle(R.string.have_not_enough_storage)
                    .setCancelable(false)
                    .setPositiveButton(R.string.clean,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                                    activity.startActivity(intent);
                                    dialog.cancel();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            try {
                alertDialogBuilder.create().show();
            } catch (Exception e){}
        }
    }

    /**
     * Downloads are cancelled before the focus check, so they stop even when the dialog is not
     * shown; the positive button opens the Wi-Fi settings.
     */
    static void showNetworkUnavailableDialog(FilterCamShopSelfie15Activity activity){
        if (activity.adapter != null) {
            activity.adapter.cancelDownloads();
        }
        if (activity.hasWindowFocus()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            alertDialogBuilder.setTitle(R.string.network_unavailable)
                    .setCancelable(false)
                    .setPositiveButton(R.string.setting,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    activity.startActivity(intent);
                                    dialog.cancel();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            try {
                alertDialogBuilder.create().show();
            } catch (Exception e){}
        }
    }

    /**
     * On a mobile-only network the user must confirm with "yes" before downloadConfirmed is set
     * and the download starts; on any other network both happen at once. A mobile-only tap without
     * window focus does nothing.
     */
    static void confirmMobileDownload(FilterCamShopSelfie15Activity activity, FilterGroupInfo filterGroupInfo){
        boolean isOnlyMobileNetwork = NetworkUtil.isOnlyMobileNetwork(activity.getApplicationContext());
        "isOnlyMobileNetwork: ".concat(String.valueOf(isOnlyMobileNetwork));
        LogUtil.log();
        if (isOnlyMobileNetwork){
            if (activity.hasWindowFocus()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                alertDialogBuilder.setTitle(R.string.download_by_data)
                        .setCancelable(false)
                        .setPositiveButton(com.ads.control.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        filterGroupInfo.downloadConfirmed = true;
                                        activity.downloadFilterGroup(filterGroupInfo);
                                    }
                                }).setNegativeButton(com.ads.control.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                try {
                    alertDialogBuilder.create().show();
                } catch (Exception e){}
            }
        } else {
            filterGroupInfo.downloadConfirmed = true;
            activity.downloadFilterGroup(filterGroupInfo);
        }
    }

    /**
     * Called on the UI thread from DownloadProgressListener; the toast text uses the display name,
     * while the adapter mark and the stored int 1 use the group key, which stays in preferences
     * across launches.
     */
    static void onDownloadFinished(FilterCamShopSelfie15Activity activity, String name, String filterGroup){
        try {
            if (activity.toast == null) {
                activity.toast = ToastCompat.makeText(activity, name + " finished ！");
            } else {
                activity.toast.setText(name + " finished !");
            }
            activity.toast.show();
        } catch (Exception e){}
        if (activity.adapter != null){
            activity.adapter.markDownloaded(filterGroup);
        }
        "设置本地标记： flag - ".concat(String.valueOf(filterGroup));
        LogUtil.log();

        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putInt(filterGroup, 1).apply();
    }

    /**
     * Inner class that drives the rewarded ad: createRewardedAd fetches the instance for the unit
     * id, attaches this listener and starts a load; the callbacks below reload and resolve
     * rewardAdPending.
     */
    class RewardedAdListenerImpl implements MaxRewardedAdListener {

        void createRewardedAd(){
            rewardedAd = MaxRewardedAd.getInstance("ad_unit_ID", FilterCamShopSelfie15Activity.this);
            rewardedAd.setListener(this);
            rewardedAd.loadAd();
        }

        @Override
        public void onAdLoaded(final MaxAd maxAd) {
            // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
            rewardedAd.loadAd();
            // Reset retry attempt
            retryAttempt = 0;
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            // Rewarded ad failed to load; retry with exponentially higher delays, up to a maximum delay of 64 seconds

            retryAttempt++;
            // With retryAttempt 1 the delay is 2^1 = 2 s, with 3 it is 8 s, and from 6 on it stays
            // at 2^6 = 64 s; the counter returns to 0 in onAdLoaded.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

            // new Handler() binds to the looper of the thread making this callback, and the retry
            // runs there.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    rewardedAd.loadAd();
                }
            }, delayMillis );
        }

        @Override
        public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
            // Rewarded ad failed to display; load the next ad
            if (adapter != null) {
                // Hides the loading UI and clears the pending flag so a later request can run
                // again.
                adapter.hideLoading();
            }
            rewardAdPending = false;
            rewardedAd.loadAd();
        }

        @Override
        public void onAdDisplayed(final MaxAd maxAd) {}

        @Override
        public void onAdClicked(final MaxAd maxAd) {}

        @Override
        public void onAdHidden(final MaxAd maxAd) {
            // rewarded ad is hidden. Pre-load the next ad
            rewardedAd.loadAd();
        }

        @Override
        public void onRewardedVideoStarted(final MaxAd maxAd) {
            // Completes a request that arrived while no ad was ready: if one is ready now it is
            // shown and the flag is cleared.
            if (rewardAdPending){
                if (rewardedAd != null && rewardedAd.isReady()){
                    if (adapter != null) {
                        adapter.hideLoading();
                    }
                    rewardedAd.showAd();
                    rewardAdPending = false;
                }
            }
        }

        @Override
        public void onRewardedVideoCompleted(final MaxAd maxAd) {
        	rewardAdPending = false;

            // Clears the pending flag and starts an ad load for the "jl_video" key through
            // AdManagerHelper.
            AdManagerHelper.getInstance(getApplicationContext()).loadAds(FilterCamShopSelfie15Activity.this, "jl_video");
        }

        @Override
        public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
            // Rewarded ad was displayed and user should receive the reward
            if (adapter != null) {
                // The adapter is told first, then the unlock for the stored key is written to
                // preferences.
                adapter.onRewarded();
            }

            // Each key "filter_N" sets "unlock_filter_N" and clicks the "free" view of the row at
            // position N - 1: for example "filter_3" writes unlock_filter_3 and clicks row 2.
            if (pendingFilterKey.equals("filter_1")){
                PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).edit().putBoolean("unlock_filter_1", true).apply();
                if (layoutManager != null) {
                    layoutManager.findViewByPosition(0).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterKey.equals("filter_2")){
                PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).edit().putBoolean("unlock_filter_2", true).apply();
                if (layoutManager != null) {
                    layoutManager.findViewByPosition(1).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterKey.equals("filter_3")){
                PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).edit().putBoolean("unlock_filter_3", true).apply();
                if (layoutManager != null) {
                    layoutManager.findViewByPosition(2).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterKey.equals("filter_4")){
                PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).edit().putBoolean("unlock_filter_4", true).apply();
                if (layoutManager != null) {
                    layoutManager.findViewByPosition(3).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterKey.equals("filter_5")){
                PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).edit().putBoolean("unlock_filter_5", true).apply();
                if (layoutManager != null) {
                    layoutManager.findViewByPosition(4).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterKey.equals("filter_6")){
                PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).edit().putBoolean("unlock_filter_6", true).apply();
                if (layoutManager != null) {
                    layoutManager.findViewByPosition(5).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterKey.equals("filter_7")){
                PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).edit().putBoolean("unlock_filter_7", true).apply();
                if (layoutManager != null) {
                    layoutManager.findViewByPosition(6).findViewById(R.id.free).performClick();
                }
            } else if (pendingFilterKey.equals("filter_8")){
                PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).edit().putBoolean("unlock_filter_8", true).apply();
                if (layoutManager != null) {
                    layoutManager.findViewByPosition(7).findViewById(R.id.free).performClick();
                }
            }
        }
    }
}
