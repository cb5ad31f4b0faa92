/*
 * Follows a failed download in the new-effects adapter that is then retried. The row's own URL
 * answers 404. The error path clears the row's key and points the adapter's downloadUrls at
 * NetWorkUtils.newUsUrls, the new-effects list. The second tap then downloads from that list,
 * unzips the pack into the online effect folder, marks it "downloaded", reports the item to the
 * listener and clears serverBusy.
 */
package torrolio.brivolor.library.code.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brivolor.library.code.effect.data.DemoConstants;
import com.brivolor.library.code.effect.data.HardCodeData;
import com.brivolor.library.code.util.NetWorkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineNewEffectAdapterTest {
    @After
    public void tearDown() {
        NetWorkUtils.newSize = 25;
        NetWorkUtils.newUsUrls = new ArrayList<>();
    }

    @Test
    public void failedDownloadRetriesFromTheNewListsNotTheSummerOnes() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putBoolean("prime_is_need_to_show_rate_dialog", false).apply();
        PackServer server = new PackServer(PackServer.zipOf("starry"));
        // PackServer answers only /pack.zip, so this row URL returns 404 and the first download
        // must fail.
        ArrayList<String> urls = new ArrayList<>(Collections.singletonList(server.url("/effects/starry.zip")));
        ArrayList<String> thumbs = new ArrayList<>(Collections.singletonList(server.url("/starry.png")));
        NetWorkUtils.newSize = 1;
        // The only working URL is here, in the static new list. A retry can only succeed if the
        // adapter moves to this list.
        NetWorkUtils.newUsUrls = new ArrayList<>(Collections.singletonList(server.url("/pack.zip")));
        OnlineNewEffectAdapter adapter = new OnlineNewEffectAdapter(activity);
        List<HardCodeData.ConfigItem> selected = new ArrayList<>();
        adapter.setOnEffectChangeListener(selected::add);
        // The row name comes from the URL's file name: a URL ending in /effects/starry.zip gives
        // "starry", which is also the preference key checked below.
        adapter.setData(urls, urls, thumbs, thumbs);
        assertEquals("starry", adapter.effectNames.get(0));

        OnlineNewEffectAdapter.EffectViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        holder.rootLayout.performClick();
        PackServer.await(() -> prefs.getString("starry", null) == null);
        // assertSame shows the adapter now holds the very list object in NetWorkUtils, not a copy
        // of it and not any other list.
        assertSame(NetWorkUtils.newUsUrls, adapter.downloadUrls);
        assertTrue(NetWorkUtils.serverBusy);

        holder.rootLayout.performClick();
        // The listener runs only after a successful download and unzip, so a non-empty list means
        // the retry has finished.
        PackServer.await(() -> !selected.isEmpty());
        server.stop();
        // zipOf("starry") packs starry/config.txt, so the unzip must keep the folder layout under
        // the online effect directory.
        assertTrue(new File(DemoConstants.getOnlineEffectDir(), "starry/config.txt").isFile());
        assertEquals("downloaded", prefs.getString("starry", null));
        // After the successful download serverBusy is false again, the reverse of the flag set by
        // the failure.
        assertEquals(false, NetWorkUtils.serverBusy);
    }
}
