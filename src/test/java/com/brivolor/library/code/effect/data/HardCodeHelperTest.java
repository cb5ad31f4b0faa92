/*
 * Builds a zip laid out like an APK, with one asset entry effects/res/blur.zip holding a "blur"
 * pack, and loads it into a fresh AssetManager by reflection. A context wrapper serves those
 * assets. The item lists are filled and initHardCodeResources runs against the local effect
 * directory. The listed zip that exists must be unpacked. A listed id with no asset ("10012_2")
 * must not be created, and a pre-existing "stale" folder must be gone.
 */
package com.brivolor.library.code.effect.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import torrolio.brivolor.library.code.effect.PackServer;

@RunWith(RobolectricTestRunner.class)
public class HardCodeHelperTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void initHardCodeResourcesUnpacksTheListedAssetZipsThatExist() throws Exception {
        File apk = temp.newFile("assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/effects/res/blur.zip"));
            zip.write(PackServer.zipOf("blur"));
            zip.closeEntry();
        }
        // AssetManager's constructor and addAssetPath aren't public API, so both are reached by
        // reflection.
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Only getAssets is overridden, so everything else comes from the application.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // Created before the run so the test can see that the helper removes it.
        new File(DemoConstants.getLocalEffectDir(), "stale").mkdirs();

        // Fills the item lists first, so they are populated when initHardCodeResources runs.
        HardCodeData.initEffectItems();
        HardCodeData.initBeautyItems();
        HardCodeHelper.initHardCodeResources(context);

        // The pack is unpacked into a folder named after its zip, "blur".
        assertTrue(new File(DemoConstants.getLocalEffectDir(), "blur/config.txt").isFile());
        assertFalse(new File(DemoConstants.getLocalEffectDir(), "10012_2").exists());
        assertFalse(new File(DemoConstants.getLocalEffectDir(), "stale").exists());
    }
}
