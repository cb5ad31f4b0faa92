/*
 * Checks the screen that manages downloaded stickers. It lists one cell for each folder in the
 * sticker directory. A cell's delete button removes that folder and reloads the list. An empty
 * directory shows the empty view in place of the list. A reload, which can be triggered by the
 * "update_download_stickers" local broadcast, runs as an AsyncTask whose result reaches the grid
 * only through the main looper.
 */
package torrolio.brivolor.library.code.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivolor.library.code.effect.data.DemoConstants;
import com.media.photo.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import torrolio.brivolor.library.code.effect.PackServer;

@RunWith(RobolectricTestRunner.class)
public class Cam12CamManageStickerActivityTest {
    @Test
    public void eachCellDeletesItsPackAndTheListReloads() throws Exception {
        File emojis = new File(DemoConstants.getStickerDir(), "emojis");
        // mkdirs returns true only when it creates the folder, so both folders must be new for
        // this to pass.
        assertTrue(emojis.mkdirs() && new File(DemoConstants.getStickerDir(), "other").mkdirs());
        Cam12CamManageStickerActivity activity = Robolectric.setupActivity(Cam12CamManageStickerActivity.class);
        View emptyView = activity.findViewById(R.id.empty_view);
        RecyclerView list = activity.findViewById(R.id.sticker_list);
        // The folder scan runs in the background, so the test waits until the list is visible with
        // both cells.
        PackServer.await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);

        deleteCell(list, "emojis");
        // After a delete the list reloads from disk, so it must show only "other" and the folder
        // must be gone.
        PackServer.await(() -> list.getChildCount() == 1 && name(list.getChildAt(0)).equals("other"));
        assertFalse(emojis.exists());

        deleteCell(list, "other");
        // Deleting the last pack swaps the list for the empty view.
        PackServer.await(() -> emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aReloadLeavesTheShownListAsItIsUntilItsResultIsHandedToTheGrid() {
        assertTrue(new File(DemoConstants.getStickerDir(), "emojis").mkdirs());
        // The loads run at once on the calling thread; their results still arrive through the
        // main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Cam12CamManageStickerActivity activity = Robolectric.setupActivity(Cam12CamManageStickerActivity.class);
        // Idling the looper delivers the first load's result, and the grid then shows the single
        // "emojis" cell.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.sticker_list);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        assertEquals(1, shown.getItemCount());

        assertTrue(new File(DemoConstants.getStickerDir(), "other").mkdirs());
        // sendBroadcastSync runs the receiver before it returns, so the reload has already done
        // its work here and only its result delivery is still queued.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("update_download_stickers"));
        // The grid still shows the old count of 1: a reload does not touch the displayed list
        // until its result is handed over.
        assertEquals(1, shown.getItemCount());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The adapter is read again because the grid may have been given a new adapter along with
        // the second load's result.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * A cell is identified by the text of its sticker_name view, which is the pack folder name.
     */
    private static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.sticker_name)).getText().toString();
    }

    /**
     * Only cells that are attached are searched. The method throws if no cell shows the name, so a
     * missing pack fails at once and not later in await.
     */
    private static void deleteCell(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name(list.getChildAt(i)).equals(name)) {
                list.getChildAt(i).findViewById(R.id.delete_button).performClick();
                return;
            }
        }
        throw new AssertionError("no cell for " + name);
    }
}
