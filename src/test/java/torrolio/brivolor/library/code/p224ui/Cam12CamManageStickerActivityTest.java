package torrolio.brivolor.library.code.p224ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivolor.library.code.p187e.p190c.DemoConstants;
import com.media.photo.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import torrolio.brivolor.library.code.p187e.PackServer;

@RunWith(RobolectricTestRunner.class)
public class Cam12CamManageStickerActivityTest {
    @Test
    public void showsTheEmptyViewThenReloadsThePacksOnItsBroadcast() throws Exception {
        Cam12CamManageStickerActivity activity = Robolectric.setupActivity(Cam12CamManageStickerActivity.class);
        View emptyView = activity.findViewById(R.id.empty_view);
        RecyclerView list = activity.findViewById(R.id.sticker_list);
        PackServer.await(() -> emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        assertTrue(new File(DemoConstants.getStickerDir(), "emojis").mkdirs());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("update_download_stickers"));
        PackServer.await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals("emojis", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
