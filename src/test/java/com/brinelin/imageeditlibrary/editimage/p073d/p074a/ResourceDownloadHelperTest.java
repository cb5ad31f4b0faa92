package com.brinelin.imageeditlibrary.editimage.p073d.p074a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadHelperTest {
    private HttpServer server;
    private String baseUrl;
    private Context context;
    private final String[] result = new String[1];
    private final IResourceDownloadCallback callback = new IResourceDownloadCallback() {
        @Override public void onStart() { }
        @Override public void onSuccess() { result[0] = "success"; }
        @Override public void onFailure() { result[0] = "failure"; }
    };

    private static byte[] zip(String entryName) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(entryName));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    private void serve(String path, final byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadAndUnzipUnpacksThePackAndMarksItDownloaded() throws Exception {
        serve("/BgTypeOne.zip", zip("bg_type_one_new/bg_1.png"));
        String dir = context.getFilesDir() + "/PhotoEditor/Background";
        ResourceDownloadHelper.downloadAndUnzip(context, baseUrl + "BgTypeOne.zip", dir, "BgTypeOne.zip",
                BackgroundResourceUtils.bgDownloadKeys[0], callback);
        awaitResult();

        assertEquals("success", result[0]);
        assertTrue(new File(BackgroundResourceUtils.getTypeOnePath(context), "bg_1.png").exists());
        assertFalse(new File(dir, "BgTypeOne.zip").exists());
        assertTrue(BackgroundResourceUtils.isTypeOneDownloaded(context));
    }

    @Test
    public void downloadAndUnzipRejectsEntriesOutsideTheFolder() throws Exception {
        serve("/ArtFilters.zip", zip("../outside.png"));
        String dir = context.getFilesDir() + "/PhotoEditor/Filter";
        ResourceDownloadHelper.downloadAndUnzip(context, baseUrl + "ArtFilters.zip", dir, "ArtFilters.zip",
                FiltersResourceUtils.filterKeys[0], callback);
        awaitResult();

        assertEquals("failure", result[0]);
        assertFalse(new File(context.getFilesDir() + "/PhotoEditor/outside.png").exists());
        assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString(FiltersResourceUtils.filterKeys[0], null));
    }

    @Test
    public void downloadFileStoresTheTagAndItsPath() throws Exception {
        serve("/Tags/tag7.9.png", new byte[]{9, 9, 9});
        ResourceDownloadHelper.downloadFile(context, baseUrl + "Tags/tag7.9.png", TagResourceUtils.getTagDir(context),
                TagResourceUtils.tagFileNames[4], TagResourceUtils.tagFileNames[4], callback);
        awaitResult();

        assertEquals("success", result[0]);
        assertTrue(TagResourceUtils.isTagDownloaded(context, 4));
        assertEquals(3, new File(TagResourceUtils.getTagPath(context, 4)).length());
    }
}
