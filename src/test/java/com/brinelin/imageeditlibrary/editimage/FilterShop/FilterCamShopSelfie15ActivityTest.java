/*
 * Robolectric tests of the filter shop screen, driven through the free button on the list rows.
 * setUp gives the data directory plenty of space and a connected Wi-Fi network, so the download
 * pre-checks pass unless a test changes them. The download test points one group at a local
 * PackServer and waits for the downloaded flag in preferences. The other tests check dialogs,
 * toasts, the activity result and local broadcasts.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.ui.filter.adapter.FilterShopAdapter;
import com.media.photo.pro.selfie.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import torrolio.brivolor.library.code.effect.PackServer;

/**
 * The h1000dp qualifier gives a tall screen, so rows up to FREE_ROW are laid out and have view
 * holders to look up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FilterCamShopSelfie15ActivityTest {
    // Rows 0 to 7 are locked behind rewarded videos; the last row, "blackwhite", is free.
    private static final int FREE_ROW = 10;
    private Context context;
    private ActivityController<FilterCamShopSelfie15Activity> controller;
    private PackServer server;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The arguments are path, blockCount, freeBlocks and availableBlocks, all 100000 here, so
        // the storage check passes; the last test covers the zero case.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network, which NetworkUtil.isNetworkUnavailable treats
        // as unavailable. Any other type gives a connected network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private FilterCamShopSelfie15Activity open() {
        // setup runs create, start and resume and makes the activity visible; window focus is
        // given afterwards.
        controller = Robolectric.buildActivity(FilterCamShopSelfie15Activity.class).setup().windowFocusChanged(true);
        return controller.get();
    }

    private TextView freeButton(FilterCamShopSelfie15Activity activity, int row) {
        // Idling the main looper runs pending work, such as layout and updates posted after a
        // click, before the holder is looked up. The lookup returns null for rows that are not
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.filter_group_lists);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.free);
    }

    private String latestDialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void listShowsTheGroupsOfTheJson() {
        RecyclerView list = open().findViewById(R.id.filter_group_lists);
        assertEquals(11, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.filter_group_name);
        assertEquals("Portrait - Portrait B", name.getText().toString());
        assertEquals("Watch video", freeButton(controller.get(), 0).getText().toString());
        assertEquals("Free", freeButton(controller.get(), FREE_ROW).getText().toString());
    }

    @Test
    public void freeGroupDownloadsIntoItsFolderAndShowsAsDownloaded() throws Exception {
        // Serves a zip with one entry, which the test later expects to find unpacked.
        server = new PackServer(PackServer.zipEntries("filter_lut_blackwhite_c1.png"));

        FilterCamShopSelfie15Activity activity = open();
        RecyclerView list = activity.findViewById(R.id.filter_group_lists);
        FilterGroupInfo info = ((FilterShopAdapter) list.getAdapter()).model.filterGroupInfos.get(FREE_ROW);
        // Changing the row's url before the click sends the download to the local server.
        info.url = server.url("/pack.zip");
        freeButton(activity, FREE_ROW).performClick();

        // The download finishes off the test thread, so the test waits for the flag instead of
        // asserting at once.
        PackServer.await(() -> PreferenceManager.getDefaultSharedPreferences(context).getInt("blackwhite", 0) == 1);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("blackwhite", 0));
        File dir = new File(context.getFilesDir(), "filter/blackwhite");
        assertTrue(new File(dir, "filter_lut_blackwhite_c1.png").isFile());
        // Matches DownloadUtil's flag + ".zip" with flag blackwhite; the zip is deleted after
        // unzipping.
        assertFalse(new File(dir, "blackwhite.zip").exists());
        assertEquals("Life - Black and White finished ！", ShadowToast.getTextOfLatestToast());
        assertEquals("Apply", freeButton(activity, FREE_ROW).getText().toString());
    }

    @Test
    public void applyReturnsResultCodeOneWithTheGroup() {
        // A stored 1 marks the group as downloaded, so its button applies it. commit writes the
        // value synchronously, before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("blackwhite", 1).commit();
        FilterCamShopSelfie15Activity activity = open();
        freeButton(activity, FREE_ROW).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("blackwhite", shadowOf(activity).getResultIntent().getStringExtra("apply_filter"));
    }

    @Test
    public void lockedGroupAsksForTheRewardedVideoWhichNeverComes() {
        final int[] requests = {0};
        // Counts local broadcasts asking for a rewarded video. Nothing answers them, so no reward
        // ever arrives.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                requests[0]++;
            }
        }, new IntentFilter("show_filter_rewarded_video_ad"));
        FilterCamShopSelfie15Activity activity = open();
        freeButton(activity, 0).performClick();
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests[0]);
        assertEquals("filter_1", FilterCamShopSelfie15Activity.pendingFilterKey);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_1", false));
        assertEquals("Watch video", freeButton(activity, 0).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noSpaceNoNetworkAndMobileDataEachStopWithTheirMessage() {
        // Each step leaves exactly one precondition failing and dismisses its dialog before
        // setting up the next.
        FilterCamShopSelfie15Activity activity = open();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 0, 0);
        freeButton(activity, FREE_ROW).performClick();
        assertEquals("Not enough storage space", latestDialogTitle());
        ShadowDialog.getLatestDialog().dismiss();

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        setNetwork(-1);
        freeButton(activity, FREE_ROW).performClick();
        assertEquals("Network unavailable", latestDialogTitle());
        ShadowDialog.getLatestDialog().dismiss();

        // Mobile data raises a confirm dialog that is never answered, so nothing downloads and the
        // group folder is never created.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        freeButton(activity, FREE_ROW).performClick();
        assertEquals("Download using mobile data?", latestDialogTitle());
        assertFalse(new File(context.getFilesDir(), "filter/blackwhite").exists());
    }
}
