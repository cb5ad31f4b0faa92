/*
 * Feeds ImageModel.loadImages a MediaStore provider with two photos in different directories and
 * one video beside the first photo. It checks the folders it reports, in order: three fixed
 * folders, then one folder per parent directory named after its last path segment. The load
 * reports through a callback; a latch waits up to 10 s for it.
 */
package com.veldara.singleselector.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;


import com.veldara.singleselector.entry.Folder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageModelTest {

    /** MediaStore rows: two photos in different directories, one video beside the first photo. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // MatrixCursor rejects rows whose length differs from the column count. The projection
            // must therefore have five columns for the video query and four for the other queries,
            // and the first value of each row is the file path.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{"/storage/DCIM/Camera/c.mp4", "c.mp4", 300L, 3L, 5000L});
            } else {
                cursor.addRow(new Object[]{"/storage/DCIM/Camera/a.jpg", "a.jpg", 200L, 1L});
                cursor.addRow(new Object[]{"/storage/Pictures/Screenshots/b.png", "b.png", 100L, 2L});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void loadImagesGroupsRowsIntoFixedAndDirectoryFolders() throws Exception {
        // Registered under MediaStore.AUTHORITY, so both the image and the video content URIs
        // reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        final ArrayList<Folder> result = new ArrayList<>();
        final CountDownLatch loaded = new CountDownLatch(1);
        ImageModel.loadImages(RuntimeEnvironment.getApplication(), new ImageModel.OnLoadListener() {
            @Override
            public void onImagesLoaded(ArrayList<Folder> folders) {
                result.addAll(folders);
                loaded.countDown();
            }
        });
        assertTrue(loaded.await(10, TimeUnit.SECONDS));

        assertEquals(5, result.size());
        assertEquals("My favorite", result.get(0).name);
        assertEquals("All pictures", result.get(1).name);
        // All pictures holds all three rows, the video included.
        assertEquals(3, result.get(1).images.size());
        assertEquals("All videos", result.get(2).name);
        assertEquals("/storage/DCIM/Camera/c.mp4", result.get(2).images.get(0).path);
        assertEquals("Camera", result.get(3).name);
        // The Camera folder gets a.jpg and c.mp4, both in /storage/DCIM/Camera.
        assertEquals(2, result.get(3).images.size());
        assertEquals("Screenshots", result.get(4).name);
        assertEquals("/storage/Pictures/Screenshots/b.png", result.get(4).images.get(0).path);
    }
}
