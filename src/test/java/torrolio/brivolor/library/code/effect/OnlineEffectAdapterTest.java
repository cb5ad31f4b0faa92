/*
 * Drives one row of the online effect adapter through a download that fails. The adapter starts on
 * its backup URL set. A tap marks the row's preference key "downloading" and starts the download
 * off the main thread. When the download fails, the key is removed, the adapter moves to its
 * primary URL set and sets the static NetWorkUtils.serverBusy flag. The row goes back to showing
 * its download icon.
 */
package torrolio.brivolor.library.code.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brivolor.library.code.util.NetWorkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineEffectAdapterTest {
    @Test
    public void hiddenUrlDownloadEndsInTheErrorPathAndSwitchesToTheOtherUrlSet() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Turns the rate prompt off, so the tap goes straight to the download instead of being
        // taken by the rate dialog.
        prefs.edit().putBoolean("prime_is_need_to_show_rate_dialog", false).apply();
        // serverBusy is static and lives on between tests, so it is reset here to make the later
        // true a result of this run.
        NetWorkUtils.serverBusy = false;
        OnlineEffectAdapter adapter = new OnlineEffectAdapter(activity);
        // The comparison is by reference: the adapter begins with currentUrls pointing at the
        // backupUrls object itself.
        assertSame(adapter.backupUrls, adapter.currentUrls);

        OnlineEffectAdapter.EffectViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        holder.effectRoot.performClick();
        // Row 0 uses the preference key "50109_12". The key reads "downloading" as soon as the
        // click returns, before any network result.
        assertEquals("downloading", prefs.getString("50109_12", null));
        // The error path removes the key, so the test waits for it to disappear and not for a
        // stored value.
        PackServer.await(() -> prefs.getString("50109_12", null) == null);
        assertSame(adapter.primaryUrls, adapter.currentUrls);
        assertTrue(NetWorkUtils.serverBusy);
        assertEquals(View.VISIBLE, holder.downloadIcon.getVisibility());
        assertEquals(View.GONE, holder.loadingView.getVisibility());
    }
}
