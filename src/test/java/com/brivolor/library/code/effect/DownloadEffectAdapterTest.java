/*
 * Checks the camera screen's effect list and its adapter. The first test creates a "summer_2"
 * folder in the online effect directory before launch, so the list holds a manage row plus that
 * effect. Tapping row 1 selects the effect, gives its type to the renderer and blocks the scene.
 * Tapping row 0 then starts the manage activity. The second test builds the adapter with a null
 * first argument and checks that it still creates rows.
 */
package com.brivolor.library.code.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brivolor.library.code.effect.data.DemoConstants;
import com.media.photo.pro.selfie.camera.ui.CameraMainSelfie15Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import torrolio.brivolor.library.code.ui.Cam12CamManageStickerActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadEffectAdapterTest {
    @Test
    public void cameraScreenListsTheUnpackedEffectsSelectsOneAndOpensManageFromRowZero() {
        // mkdirs returns true only when it creates the folder, so this fails if the folder is left
        // over from a previous run.
        assertTrue(new File(DemoConstants.getOnlineEffectDir(), "summer_2").mkdirs());
        // The flag is committed before the activity starts, so startup reads it as true.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_not_need_show_prime_dialog", true).commit();
        CameraMainSelfie15Activity camera = Robolectric.buildActivity(CameraMainSelfie15Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Two rows: the manage row at position 0 and "summer_2" at position 1.
        assertEquals(2, camera.effectList.getAdapter().getItemCount());

        camera.effectList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("summer_2", camera.selectedEffect.id);
        assertEquals(camera.selectedEffect.type, camera.renderer.effectId);
        assertTrue(camera.isSceneBlocked());
        // zipName holds the unpacked folder's path, not a zip file.
        assertEquals(new File(DemoConstants.getOnlineEffectDir(), "summer_2").getPath(), camera.selectedEffect.zipName);
        // Runs delayed main-looper work queued by the selection before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        camera.effectList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The shadow records started intents instead of launching them, so the manage activity is
        // read from the recorded intent.
        Intent started = shadowOf(camera).getNextStartedActivity();
        assertEquals(Cam12CamManageStickerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void adapterBuiltWithoutAnActivityCreatesItsRows() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The list mirrors the camera screen's rows: "manage" first, then an effect id.
        DownloadEffectAdapter adapter = new DownloadEffectAdapter(null, new ArrayList<>(Arrays.asList("manage", "summer_2")));
        // The parent comes from a set-up activity, so inflation gets a themed context. The holder
        // is built for view type 0.
        assertNotNull(adapter.createViewHolder(new FrameLayout(activity), 0).thumbnail);
    }
}
