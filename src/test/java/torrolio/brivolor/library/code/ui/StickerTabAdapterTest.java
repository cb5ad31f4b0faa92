/*
 * Checks the sticker tab strip both alone and inside the camera screen. Tapping a local tab
 * selects it, stores its index and switches the camera's effect list. Tapping an online tab
 * downloads its pack, and the download is wrapped in local broadcasts that keep the screen on,
 * then ends with one that shows the pack. A failed download swaps the adapter's URL array and
 * leaves the selection alone. A tab that is already downloaded goes straight to the item listener.
 */
package torrolio.brivolor.library.code.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivolor.library.code.effect.data.DemoConstants;
import com.media.photo.pro.R;
import com.media.photo.pro.selfie.camera.ui.CameraMainSelfie15Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import torrolio.brivolor.library.code.effect.PackServer;

@RunWith(RobolectricTestRunner.class)
public class StickerTabAdapterTest {
    private AppCompatActivity activity;
    private SharedPreferences prefs;
    private StickerTabAdapter adapter;
    private final List<String> selections = new ArrayList<>();
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        adapter = new StickerTabAdapter(activity);
        // Writes each selection as "position:path" so that one string comparison checks both
        // values.
        adapter.setOnItemClickListener((position, path) -> selections.add(position + ":" + path));
        IntentFilter filter = new IntentFilter("show_online_sticker");
        filter.addAction("stop_sleep_timer");
        filter.addAction("start_sleep_timer");
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records the action, followed by ":path" when the intent carries a path extra.
                // The list shows which broadcasts came and in what order.
                broadcasts.add(intent.getAction() + (intent.hasExtra("path") ? ":" + intent.getStringExtra("path") : ""));
            }
        }, filter);
    }

    /**
     * Creates a new holder for each bind, so every call reads the tab state that is current at
     * that moment.
     */
    private StickerTabAdapter.StickerViewHolder bind(int position) {
        StickerTabAdapter.StickerViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void tappingALocalTabOnTheCameraScreenSelectsItStoresTheIndexAndShowsItsList() {
        CameraMainSelfie15Activity camera = Robolectric.buildActivity(CameraMainSelfie15Activity.class).setup().get();
        // Idling lets the tab strip lay out, because findViewHolderForAdapterPosition finds only
        // attached rows.
        shadowOf(Looper.getMainLooper()).idle();
        // The camera screen starts with the download effect adapter in its effect list, so the
        // switch later in the test is visible.
        assertSame(camera.downloadEffectAdapter, camera.effectList.getAdapter());
        camera.stickerTabList.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Advances 100 ms of simulated time so the tasks the tap posts to the looper can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, camera.stickerTabAdapter.selectedIndex);
        assertEquals(3, prefs.getInt("sticker_tab_click_index", 0));
        // Tab 3 makes the effect list show the summer adapter, and the tab's red point is hidden
        // once it has been tapped.
        assertSame(camera.onlineSummerEffectAdapter, camera.effectList.getAdapter());
        assertEquals(View.GONE, camera.stickerTabList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.red_point).getVisibility());
    }

    @Test
    public void onlineTabWithItsHiddenUrlEndsInTheErrorPath() throws Exception {
        // Keeps a reference to the array that is active now. Later the test compares references,
        // so it sees the array being replaced, not just changed in place.
        String[] before = adapter.activeUrls;
        StickerTabAdapter.StickerViewHolder holder = bind(8);
        holder.itemView.performClick();
        // Tab 8 uses the key "emojis", which reads "downloading" while its download is running.
        assertEquals("downloading", prefs.getString("emojis", null));
        PackServer.await(() -> prefs.getString("emojis", null) == null);
        assertTrue(before != adapter.activeUrls);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.download_icon).getVisibility());
        // A failed download leaves selectedIndex at 0 and the download icon visible.
        assertEquals(0, adapter.selectedIndex);
        // A failed download sends only the keep-screen-on pair, stop and then start, and no show
        // broadcast.
        assertArrayEquals(new Object[]{"stop_sleep_timer", "start_sleep_timer"}, broadcasts.toArray());
    }

    @Test
    public void onlineTabFromALocalUrlUnzipsThePackIntoTheStickerFolderAndShowsIt() throws Exception {
        PackServer server = new PackServer(PackServer.zipOf("other"));
        // The write goes into the adapter's current array, so the adapter itself sees the local
        // URL at index 9.
        adapter.activeUrls[9] = server.url("/pack.zip");
        bind(9).itemView.performClick();
        // A successful download sends three broadcasts: the timer pair plus show_online_sticker.
        // The third one is what the test waits for.
        PackServer.await(() -> broadcasts.size() == 3);
        server.stop();
        // zipOf("other") packs other/config.txt, so the pack unzips into the "other" folder under
        // the sticker directory.
        File pack = new File(DemoConstants.getStickerDir(), "other");
        assertTrue(new File(pack, "config.txt").isFile());
        assertEquals("downloaded", prefs.getString("other", null));
        assertEquals(9, prefs.getInt("sticker_tab_click_index", 0));
        assertTrue(broadcasts.contains("show_online_sticker:" + pack.getAbsolutePath()));

        // The pack is now downloaded, so a second tap goes straight to the item listener with the
        // tab index and the folder's absolute path.
        bind(9).itemView.performClick();
        assertEquals("9:" + pack.getAbsolutePath(), selections.get(0));
    }

    @Test
    public void cameraScreenKeepsTheScreenOnWhileADownloadRunsAndSelectsADownloadedPack() {
        CameraMainSelfie15Activity camera = Robolectric.buildActivity(CameraMainSelfie15Activity.class).setup().get();
        LocalBroadcastManager localBroadcasts = LocalBroadcastManager.getInstance(camera);
        // sendBroadcast delivers through the main looper, so each broadcast needs an idle before
        // its effect can be checked.
        localBroadcasts.sendBroadcast(new Intent("stop_sleep_timer"));
        shadowOf(Looper.getMainLooper()).idle();
        // stop_sleep_timer sets FLAG_KEEP_SCREEN_ON on the window, and start_sleep_timer clears it
        // again.
        assertTrue((camera.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        localBroadcasts.sendBroadcast(new Intent("start_sleep_timer"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, camera.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The stored tab index 8 is set before the show broadcast. The test expects that broadcast
        // to select the pack path and hide the effect list.
        prefs.edit().putInt("sticker_tab_click_index", 8).apply();
        localBroadcasts.sendBroadcast(new Intent("show_online_sticker").putExtra("path", "/stickers/emojis"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/stickers/emojis", camera.selectedStickerPath);
        assertEquals(View.GONE, camera.effectList.getVisibility());
    }
}
