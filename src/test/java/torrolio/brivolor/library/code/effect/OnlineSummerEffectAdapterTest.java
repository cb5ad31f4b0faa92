/*
 * Checks the summer-effects adapter in two ways. First, a tap on a row that has not been
 * downloaded fetches its pack from the URLs loaded out of the sticker database, unzips it and
 * selects it, with a progress dialog shown during the download. Second, the rate prompt can take
 * over a tap, and the test follows the counter and time rules that decide when it does.
 */
package torrolio.brivolor.library.code.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brivolor.library.code.db.StickerDataBaseHelper;
import com.brivolor.library.code.effect.data.DemoConstants;
import com.brivolor.library.code.effect.data.HardCodeData;
import com.brivolor.library.code.util.NetWorkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import torrolio.cameraselie15sdk.common.utils.DialogUtils;

@RunWith(RobolectricTestRunner.class)
public class OnlineSummerEffectAdapterTest {
    private AppCompatActivity activity;
    private SharedPreferences prefs;
    private OnlineSummerEffectAdapter adapter;
    /**
     * Collects every item the adapter reports as selected, in order. The count shows how many
     * selections happened.
     */
    private final List<HardCodeData.ConfigItem> selected = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        adapter = new OnlineSummerEffectAdapter(activity);
        adapter.setOnEffectChangeListener(selected::add);
        // rateClickCount is static and survives between tests, so it is set to 0 before each test
        // to keep the every-fifth-tap count exact.
        DialogUtils.rateClickCount = 0;
    }

    /**
     * Creates a new holder for each bind, so every call reads the row state that is current at
     * that moment.
     */
    private OnlineSummerEffectAdapter.EffectViewHolder bind(int position) {
        OnlineSummerEffectAdapter.EffectViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void tapDownloadsThePackFromTheStickerDbUrlUnzipsItAndSelectsIt() throws Exception {
        // Turns the rate prompt off so the tap goes to the download.
        prefs.edit().putBoolean("prime_is_need_to_show_rate_dialog", false).apply();
        PackServer server = new PackServer(PackServer.zipOf("summer_2"));
        ContentValues row = new ContentValues();
        row.put("summer_size", 20);
        // The first row's two URLs both return 404 from PackServer.
        row.put("summer_cn_url", server.url("/missing.zip"));
        row.put("summer_us_url", server.url("/missing.zip"));
        StickerDataBaseHelper.getInstance(activity).getWritableDatabase().insert("summer_table", null, row);
        // The second row differs only in its US URL, which points at /pack.zip, the one path
        // PackServer serves with 200. The download at position 1 can therefore only succeed if it
        // uses this row's US URL.
        row.put("summer_us_url", server.url("/pack.zip"));
        StickerDataBaseHelper.getInstance(activity).getWritableDatabase().insert("summer_table", null, row);
        // loadSummer reads summer_table into the static NetWorkUtils lists, and updateUrls hands
        // those lists to the adapter.
        NetWorkUtils.loadSummer(activity);
        adapter.updateUrls(NetWorkUtils.summerCnUrls, NetWorkUtils.summerUsUrls);

        // Position 1 is the pack "summer_2". It has not been downloaded yet, so its download icon
        // is showing.
        OnlineSummerEffectAdapter.EffectViewHolder holder = bind(1);
        assertEquals(View.VISIBLE, holder.downloadIcon.getVisibility());
        holder.rootLayout.performClick();
        assertEquals("downloading", prefs.getString("summer_2", null));
        assertEquals(View.VISIBLE, holder.progressBar.getVisibility());
        // The tap shows the download dialog at once, together with the "downloading" mark and the
        // progress bar.
        assertNotNull(ShadowDialog.getLatestDialog());

        // The item reaches the listener only after the download and unzip are done, so this is the
        // signal to wait for.
        PackServer.await(() -> !selected.isEmpty());
        server.stop();
        File pack = new File(DemoConstants.getOnlineEffectDir(), "summer_2");
        assertTrue(new File(pack, "config.txt").isFile());
        assertEquals("downloaded", prefs.getString("summer_2", null));
        // The selected item's zipName is the unzipped folder path, not the path of the archive.
        assertEquals(pack.getPath(), selected.get(0).zipName);
        assertEquals(1, adapter.selectedPosition);
        // The dialog opened for the download is dismissed once the pack has been selected.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // After a rebind the downloaded row hides its icon. A tap then selects the pack straight
        // away with no new download, and the second listener call arrives synchronously.
        holder = bind(1);
        assertEquals(View.GONE, holder.downloadIcon.getVisibility());
        holder.rootLayout.performClick();
        assertEquals(2, selected.size());
    }

    @Test
    public void ratePromptComesOnTheFirstTapAndThenOnEveryFifthAfterTenMinutes() {
        // The rate prompt is not turned off in this test, so the first tap on any row goes to the
        // prompt.
        OnlineSummerEffectAdapter.EffectViewHolder holder = bind(0);
        holder.rootLayout.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(prefs.getBoolean("prime_first_show_mix_rate_dialog", false));
        // That first tap neither starts a download nor writes the row key "summer_1".
        assertNull(prefs.getString("summer_1", null));
        ShadowDialog.getLatestDialog().dismiss();

        // Backdates the last prompt time by 601,000 ms, just past the 600,000 ms in ten minutes,
        // so only the tap count is left to decide the next prompt.
        prefs.edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis() - 601_000L).apply();
        for (int i = 0; i < 4; i++) {
            holder.rootLayout.performClick();
        }
        // Taps 2 to 5 are counted: the counter reaches 4 and no second prompt appears yet.
        assertEquals(4, DialogUtils.rateClickCount);
        assertTrue(!prefs.getBoolean("prime_other_show_mix_rate_dialog", false));
        // The fifth counted tap opens the second prompt, sets its flag and sets the counter back
        // to 0.
        holder.rootLayout.performClick();
        assertTrue(prefs.getBoolean("prime_other_show_mix_rate_dialog", false));
        assertEquals(0, DialogUtils.rateClickCount);
    }
}
