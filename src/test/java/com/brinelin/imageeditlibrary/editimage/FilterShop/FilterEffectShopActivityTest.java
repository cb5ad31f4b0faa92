/*
 * Drives the filter shop screen under Robolectric. One test stores a preference for the
 * "blackwhite" group before launch, checks the tab strip and the filter list, switches tabs, then
 * taps the last row's free button and expects the activity to finish with that group as its
 * result. The other test removes the active network and sends the system connectivity broadcast,
 * expecting the screen's receiver to show a toast. The two tests share only the application's
 * default preferences.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.media.photo.pro.selfie.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FilterEffectShopActivityTest {
    @Test
    public void opensWithFilterAndStickerTabsAndAppliesADownloadedGroup() {
        // This is committed before the activity is built, so the preference is already in place
        // when the shop builds its rows.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("blackwhite", 1).commit();
        FilterEffectShopActivity activity = Robolectric.buildActivity(FilterEffectShopActivity.class).setup().get();
        // Runs work posted to the main looper during setup before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        PagerSlidingTabStrip tabs = activity.findViewById(R.id.tabs);
        assertEquals("Stickers", ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        RecyclerView filters = (RecyclerView) pager.getChildAt(0);
        // Eleven rows, so position 10 used below is the last one.
        assertEquals(11, filters.getAdapter().getItemCount());

        // The tab strip's children are the tab views, so clicking child 1 moves the pager to page
        // 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        // The click finishes the activity with result code 1 and the group key in the
        // "apply_filter" extra. The row is still bound after the tab switch.
        filters.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.free).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("blackwhite", shadowOf(activity).getResultIntent().getStringExtra("apply_filter"));
    }

    @Test
    public void systemConnectivityBroadcastTellsTheShopTheNetworkIsGone() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network info, any connectivity check made by the receiver finds no
        // network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(FilterEffectShopActivity.class).setup();
        // The broadcast is delivered on the main looper, so the idle below is needed before the
        // toast exists.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network unavailable", ShadowToast.getTextOfLatestToast());
    }
}
