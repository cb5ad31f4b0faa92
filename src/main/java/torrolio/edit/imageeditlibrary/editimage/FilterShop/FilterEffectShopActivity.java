/*
 * Shows a full-screen shop with two swipeable tabs, a filter-group list and a sticker list, and
 * runs the download of filter groups. A tap on a group's download control reaches onDownloadClick,
 * which checks free internal storage, then whether a network is reachable, then whether it is a
 * mobile network, where it asks before using data; only then does downloadGroup start the
 * download. DownloadUtil reports back through DownloadCallback, whose onFinish posts
 * onDownloadFinished to the UI thread. That method shows a toast, marks the adapter row and stores
 * a per-group flag in the default SharedPreferences. A single BroadcastReceiver handles
 * connectivity changes and a finish request, and the adapter's apply callback returns the chosen
 * filter key as the activity result.
 */
package torrolio.edit.imageeditlibrary.editimage.FilterShop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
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

import com.astuetz.PagerSlidingTabStrip;
import com.blankj.utilcode.util.Utils;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.media.photo.pro.R;

import java.io.File;
import java.util.ArrayList;

import torrolio.cameraselie15sdk.common.net.DownloadUtil;
import torrolio.cameraselie15sdk.common.net.NetworkUtil;
import torrolio.cameraselie15sdk.common.widget.ToastCompat;
import torrolio.cameraselie15sdk.common.utils.LogUtil;
import torrolio.cameraselie15sdk.common.utils.StorageUtils;
import torrolio.edit.imageeditlibrary.editimage.ui.filter.adapter.FilterShopAdapter;
import torrolio.edit.imageeditlibrary.editimage.ui.filter.adapter.FilterShopStickerAdapter;
import torrolio.calrito.ad.AdBean;

public class FilterEffectShopActivity extends Activity implements View.OnClickListener {

    private static final String ACTION_FILTER_SHOW_REWARDED_VIDEO_AD = "show_filter_rewarded_video_ad";
    private static final String ACTION_FILTER_FINISH_FILTER_EFFECT_SHOP_ACTIVITY = "finish_filter_effect_shop_activity";
    private static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    private ImageView backButton;

    private LinearLayoutManager filterLayoutManager,
            stickerLayoutManager;
    private FilterShopAdapter filterAdapter;
    private FilterShopStickerAdapter stickerAdapter;

    private RecyclerView filterListView,
            stickerListView;

    /**
     * Pages in tab order: index 0 is the filter list and index 1 the sticker list, matching
     * tabTitles, so FilterPagerAdapter uses one position for both arrays.
     */
    private ArrayList<RecyclerView> pageViews = new ArrayList<>();

    private String[] tabTitles = {
            "Filters",
            "Stickers"
    };
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Static, so every instance shares it and it outlives the activity; onDestroy and
     * onBackPressed both reset it to false.
     */
    public static boolean isShowing;
    public static String selectedFilter;
    private AdBean adBean;
    private RewardedAd rewardedAd;
    /**
     * One Toast shared by the connectivity receiver and onDownloadFinished; it is created on first
     * use and afterwards only gets new text and is shown again.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_effect_shop);
        // Passing FLAG_FULLSCREEN as both the flag and the mask hides the status bar while the
        // shop is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        // The filter adapter gets its rows from JsonFilterShopDataBuilder and reports clicks
        // through filterShopListener. That field is set by its initializer when the object is
        // built, before onCreate runs, so it is not null here.
        filterAdapter = new FilterShopAdapter(this, JsonFilterShopDataBuilder.build(getApplicationContext()));
        filterAdapter.filterGroupListener = filterShopListener;
        stickerAdapter = new FilterShopStickerAdapter(this);

        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // Both lists are built in code rather than inflated, because they become the pager's pages
        // and FilterPagerAdapter adds them to the ViewPager itself.
        filterListView = new RecyclerView(this);
        filterListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        filterListView.setVerticalScrollBarEnabled(false);
        filterListView.setLayoutManager(filterLayoutManager);
        filterListView.setAdapter(filterAdapter);

        stickerListView = new RecyclerView(this);
        stickerListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        stickerListView.setVerticalScrollBarEnabled(false);
        stickerListView.setLayoutManager(stickerLayoutManager);
        stickerListView.setAdapter(stickerAdapter);
        pageViews.add(filterListView);
        pageViews.add(stickerListView);

        viewPager = findViewById(R.id.viewpager);
        // The pager needs its adapter before setViewPager below, because the tab strip builds its
        // tabs from the adapter's page titles.
        viewPager.setAdapter(new FilterPagerAdapter());
        viewPager.setCurrentItem(0);

        tabStrip = findViewById(R.id.tabs);
        tabStrip.setTextSize(getTabTextSize());
        tabStrip.setTextColor(Color.WHITE);
        tabStrip.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ColorTube-2.otf"), Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);

        ((TextView) findViewById(androidx.media.R.id.title)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ColorTube-2.otf"));
        // One receiver handles three actions. The shop's own come through LocalBroadcastManager;
        // the system sends the connectivity change globally, so the receiver is also registered
        // with this context for it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FILTER_SHOW_REWARDED_VIDEO_AD);
        filter.addAction(ACTION_FILTER_FINISH_FILTER_EFFECT_SHOP_ACTIVITY);
        filter.addAction(ACTION_CONNECTIVITY_CHANGE);
        LocalBroadcastManager.getInstance(this).registerReceiver(connectivityReceiver, filter);
        registerReceiver(connectivityReceiver, new IntentFilter(ACTION_CONNECTIVITY_CHANGE));
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action has its own independent check, so an intent runs only the branch for its
            // own action.
            if (intent.getAction().equals(ACTION_CONNECTIVITY_CHANGE)) {
                // Offline: the adapter is told, and the shared toast shows the message; any
                // exception from the toast is swallowed so the receiver carries on. Online: only
                // the adapter's networkAvailable flag is raised, with no message.
                if (NetworkUtil.isNetworkUnavailable(getApplicationContext())) {
                    if (filterAdapter != null) {
                        filterAdapter.notifyNetworkUnavailable();
                    }
                    try {
                        if (toast != null) {
                            toast.setText(R.string.network_unavailable);
                        } else {
                            toast = ToastCompat.makeTextRes(FilterEffectShopActivity.this, R.string.network_unavailable);
                        }
                        toast.show();
                    } catch (Exception e) {
                    }
                } else {
                    if (filterAdapter != null) {
                        filterAdapter.networkAvailable = true;
                    }
                }
            }

            if (intent.getAction().equals(ACTION_FILTER_SHOW_REWARDED_VIDEO_AD)) {
                boolean showing = FilterEffectShopActivity.isShowing;
            }
            // A broadcast of this action from elsewhere in the app closes the shop without setting
            // a result.
            if (intent.getAction().equals(ACTION_FILTER_FINISH_FILTER_EFFECT_SHOP_ACTIVITY)) {
                finish();
            }
        }
    };

    // Tab名(滤镜,贴纸)的字号
    public static int getTabTextSize() {
        // Converts 11 sp to pixels and rounds to the nearest one: with scaledDensity 2.75, 11 ×
        // 2.75 = 30.25, plus 0.5 gives 30.75, and the cast to int leaves 30.
        return (int) (11 * Utils.getApp().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectivityReceiver);
        unregisterReceiver(connectivityReceiver);
        // After the receivers are gone, the static flag is cleared, adBean is released if one was
        // made, and the "main_filter_more" preference is written as false.
        FilterEffectShopActivity.isShowing = false;
        if (adBean != null) {
            adBean.destroy();
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("main_filter_more", false).apply();
    }

    /**
     * Adapter callbacks: a download request goes through the storage and network checks, and an
     * apply request ends the activity with a result.
     */
    private FilterShopAdapter.OnFilterGroupListener filterShopListener = new FilterShopAdapter.OnFilterGroupListener() {
        @Override
        public void onDownloadClick(FilterGroupInfo filterGroupInfo) {
            String tmpSize = filterGroupInfo.size;
            long freeSpace = StorageUtils.getAvailableBytes(Environment.getDataDirectory());
            String sizeForFilter = Formatter.formatFileSize(getApplicationContext(), freeSpace);
            "内部存储可用空间大小为： ".concat(String.valueOf(freeSpace));
            LogUtil.setup();
            "格式化后的可用空间大小为： ".concat(String.valueOf(sizeForFilter));
            LogUtil.setup();
            // The size text is split at "M" and its first piece is parsed: "12.5M" gives ["12.5"]
            // and "12.5MB" gives ["12.5", "B"], both 12.5. A null size throws NullPointerException
            // and non-numeric text throws NumberFormatException, and neither is caught here.
            String[] filterGroupSize = tmpSize.split("M");
            float filterGroupFinalSize = Float.parseFloat(filterGroupSize[0]);
            LogUtil.setup();
            boolean storageEnough = true;
            // Megabytes to bytes: 12.5 × 1024 × 1024 = 13107200. If free space is below that, the
            // storage dialog is the only response and nothing is downloaded.
            if (freeSpace < filterGroupFinalSize * 1024 * 1024) {
                LogUtil.setup();
                storageEnough = false;
                showNotEnoughStorageDialog(FilterEffectShopActivity.this);
            }
            // The checks run in a fixed order: storage first, then whether a network is reachable,
            // then the mobile-data prompt inside checkDataAndDownload.
            if (storageEnough) {
                if (NetworkUtil.isNetworkUnavailable(getApplicationContext())) {
                    showNetworkUnavailableDialog(FilterEffectShopActivity.this);
                } else {
                    checkDataAndDownload(FilterEffectShopActivity.this, filterGroupInfo);
                }
            }
        }

        @Override
        public void onApplyFilter(String filterClassKey) {
            // Result code 1, with the key in the "apply_filter" extra, goes back to whatever
            // started this activity for a result.
            Intent data = new Intent();
            data.putExtra("apply_filter", filterClassKey);
            setResult(1, data);
            finish();
        }

    };
    // 点击滤镜组, 准备下载此滤镜组
    public void downloadGroup(FilterGroupInfo filterGroupInfo) {
        String filterClassName = filterGroupInfo.filterClass;
        String filterGroupSubclassName = filterGroupInfo.filterGroupSubclass;
        String groupDir = filterGroupInfo.localDirectory;
        String zipUrl = filterGroupInfo.url;
        ArrayList<String> filterGroupUrlList = FilterShopHelper.getFilterGroupUrls(filterGroupInfo);
        // Precondition: FilterShopHelper has to return at least one URL for the group, or a
        // RuntimeException is thrown before any directory or download is made.
        if (filterGroupUrlList == null || filterGroupUrlList.size() == 0) {
            throw new RuntimeException("filterGroupUrl = null || filterGroupUrl.size() == 0  !!!");
        }
        // The target folder lives under the app's private files directory and is created first if
        // it is missing.
        String locateDir = FilterShopHelper.getFilterGroupDir(getFilesDir().getAbsolutePath(), groupDir);
        File locateDirFile = new File(locateDir);
        if (!locateDirFile.exists()) {
            locateDirFile.mkdirs();
        }

            // Downloads the group's zip into that folder. A new DownloadCallback is made for each
            // call, the label passed has the form "class - subclass", and groupDir is passed as
            // the last argument.
            DownloadUtil.getInstance(getApplicationContext()).download(zipUrl, locateDir, new DownloadCallback(), filterClassName + " - " + filterGroupSubclassName, groupDir);

    }

    /**
     * Only controls whether DownloadCallback records timestamps; downloads run either way.
     */
    boolean timingEnabled = true;

    /**
     * Receives one download's events from DownloadUtil; each downloadGroup call makes its own
     * instance, so startTime and endTime belong to that download.
     */
    public class DownloadCallback implements
            DownloadUtil.DownloadListener {
        long startTime, endTime;

        @Override
        public void onStart() {
            if (timingEnabled) {
                startTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onFinish(final String filterGroupName, final String flag) {
            if (timingEnabled) {
                endTime = System.currentTimeMillis();
            }
            // Posting to the UI thread keeps the toast and adapter update on the main thread,
            // whatever thread DownloadUtil calls from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDownloadFinished(FilterEffectShopActivity.this, filterGroupName, flag);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Right after finish, overridePendingTransition replaces the default exit: 0 gives no
        // animation for the screen coming back, and activity_out animates this one away.
        super.onBackPressed();
        FilterEffectShopActivity.isShowing = false;
        finish();
        overridePendingTransition(0, R.anim.activity_out);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row when the shop returns to the foreground, so state changed while it was
        // paused shows up.
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * getCount comes from tabTitles while pages come from pageViews, so the two must stay the same
     * length. instantiateItem adds and returns the view itself, which lets isViewFromObject
     * compare by identity.
     */
    class FilterPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }

    /**
     * Returns silently when the activity lacks window focus, so no dialog appears. The positive
     * button opens the system internal-storage settings; failures to show the dialog are
     * swallowed.
     */
    static void showNotEnoughStorageDialog(final FilterEffectShopActivity context) {
        if (!context.hasWindowFocus()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setTitle(R.string.have_not_enough_storage).setCancelable(false)
                .setPositiveButton(R.string.clean,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);

                                context.startActivity(intent);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        try {
            builder.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * The adapter's downloading state is reset before the focus check, so the reset happens even
     * when no dialog is shown. The positive button opens Wi-Fi settings.
     */
    static void showNetworkUnavailableDialog(final FilterEffectShopActivity context) {
        if (context.filterAdapter != null) {
            context.filterAdapter.resetDownloading();
        }
        if (!context.hasWindowFocus()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setTitle(R.string.network_unavailable).setCancelable(false)
                .setPositiveButton(R.string.setting,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                context.startActivity(intent);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        try {
            builder.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * On a mobile network the user must confirm before downloadGroup runs; without window focus
     * there is neither a prompt nor a download. On any other network the download starts at once.
     * In both paths downloadRequested is set to true just before downloadGroup.
     */
    static void checkDataAndDownload(final FilterEffectShopActivity context, final FilterGroupInfo filterGroupInfo) {
        //非WIFI, 弹框提示用户, 【使用流量下载】, 【取消】
        if (NetworkUtil.isMobileNetwork(context.getApplicationContext())) {
            if (!context.hasWindowFocus()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
            builder.setTitle(R.string.download_by_data).setCancelable(false)
                    .setPositiveButton(com.ads.control.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //使用流量下载
                                    dialog.cancel();
                                    filterGroupInfo.downloadRequested = true;
                                    context.downloadGroup(filterGroupInfo);
                                }
                            })
                    .setNegativeButton(com.ads.control.R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            try {
                builder.create().show();
            } catch (Exception e) {
            }
        } else { //否则直接下载
            filterGroupInfo.downloadRequested = true;
            context.downloadGroup(filterGroupInfo);
        }
    }

    /**
     * Called on the UI thread through DownloadCallback. It shows "<name> finished", asks the
     * adapter to mark the row for flag, and stores flag → 1 so the downloaded state lasts beyond
     * this adapter.
     */
    static void onDownloadFinished(final FilterEffectShopActivity context, final String filterGroupName, final String flag) {
        try {
            if (context.toast == null) {
                context.toast = ToastCompat.makeText(context, filterGroupName + " finished ！");
            } else {
                context.toast.setText(filterGroupName + " finished !");
            }
            context.toast.show();
        } catch (Exception e) {
        }
        if (context.filterAdapter != null) {
            context.filterAdapter.markDownloaded(flag);
        }

        "设置本地标记： flag - ".concat(String.valueOf(flag));
        LogUtil.setup();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // reads in this process see 1 immediately.
        sp.edit().putInt(flag, 1).apply();
    }

}
