/*
 * Runs ResourceDownloadHelper against a local PackServer that serves either a built zip or raw
 * bytes. Each call reports through one shared callback, and the test polls that callback's result
 * before asserting. downloadAndUnzip is checked two ways: it must unpack into the type folder,
 * delete the zip and mark the key, and it must refuse a pack whose entry climbs out of the target
 * folder. downloadFile is checked for writing raw bytes and recording the tag as downloaded.
 */
package com.brinelin.imageeditlibrary.editimage.util.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torrolio.brivolor.library.code.effect.PackServer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadHelperTest {
    /**
     * Every test assigns this before its download starts, and tearDown stops it after each test.
     */
    private PackServer server;
    private Context context;
    /**
     * Holds null until the callback sees success or failure. PackServer.await polls it, so a call
     * that never calls back leaves the test waiting.
     */
    private final String[] result = new String[1];
    private final IResourceDownloadCallback callback = new IResourceDownloadCallback() {
        @Override public void onStart() { }
        @Override public void onSuccess() { result[0] = "success"; }
        @Override public void onFailure() { result[0] = "failure"; }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Frees the server's port between tests.
        server.stop();
    }

    @Test
    public void downloadAndUnzipUnpacksThePackAndMarksItDownloaded() throws Exception {
        server = new PackServer(PackServer.zipEntries("bg_type_one_new/bg_1.png"));
        String dir = context.getFilesDir() + "/PhotoEditor/Background";
        // Arguments are the pack URL, the folder the zip is saved into, the zip's file name and
        // the preference key set on success.
        ResourceDownloadHelper.downloadAndUnzip(context, server.url("/pack.zip"), dir, "BgTypeOne.zip",
                BackgroundResourceUtils.bgDownloadKeys[0], callback);
        // The helper may call back on another thread, so the assertions wait until a result has
        // been written.
        PackServer.await(() -> result[0] != null);

        assertEquals("success", result[0]);
        // The images land in the type-one path, and the downloaded zip is removed from dir
        // afterwards.
        assertTrue(new File(BackgroundResourceUtils.getTypeOnePath(context), "bg_1.png").exists());
        assertFalse(new File(dir, "BgTypeOne.zip").exists());
        assertTrue(BackgroundResourceUtils.isTypeOneDownloaded(context));
    }

    @Test
    public void downloadAndUnzipRejectsEntriesOutsideTheFolder() throws Exception {
        // Relative to the Filter folder, "../outside.png" resolves to PhotoEditor/outside.png,
        // which is the file checked below.
        server = new PackServer(PackServer.zipEntries("../outside.png"));
        String dir = context.getFilesDir() + "/PhotoEditor/Filter";
        ResourceDownloadHelper.downloadAndUnzip(context, server.url("/pack.zip"), dir, "ArtFilters.zip",
                FiltersResourceUtils.filterKeys[0], callback);
        PackServer.await(() -> result[0] != null);

        assertEquals("failure", result[0]);
        assertFalse(new File(context.getFilesDir() + "/PhotoEditor/outside.png").exists());
        // A rejected pack leaves its filter key unset, so it still reads as not downloaded.
        assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString(FiltersResourceUtils.filterKeys[0], null));
    }

    @Test
    public void downloadFileStoresTheTagAndItsPath() throws Exception {
        // Three raw bytes, so the stored file's length must come out as 3.
        server = new PackServer(new byte[]{9, 9, 9});
        ResourceDownloadHelper.downloadFile(context, server.url("/pack.zip"), TagResourceUtils.getTagDir(context),
                TagResourceUtils.tagFileNames[4], TagResourceUtils.tagFileNames[4], callback);
        PackServer.await(() -> result[0] != null);

        assertEquals("success", result[0]);
        assertTrue(TagResourceUtils.isTagDownloaded(context, 4));
        assertEquals(3, new File(TagResourceUtils.getTagPath(context, 4)).length());
    }
}
