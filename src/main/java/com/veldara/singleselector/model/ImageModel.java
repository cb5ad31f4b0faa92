/*
 * Scans the device media store for images and videos on a worker thread and groups them into
 * folders for a picker. loadImages reads both cursors, adds videos to the image list and also
 * keeps them in a list of their own, and sorts both lists. buildFolders then puts three fixed
 * folders first (favorites, all items, videos) and appends one folder per parent directory name
 * through findOrCreateFolder. The result reaches the caller only through OnLoadListener, which is
 * called on the worker thread, so view updates must be moved to the main thread.
 */
package com.veldara.singleselector.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.veldara.singleselector.entry.Folder;
import com.veldara.singleselector.entry.Image;
import com.veldara.singleselector.util.ImageSingleSelectorUtils;
import com.veldara.singleselector.util.StringUtils;
import com.media.photo.pro.selfie.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class ImageModel {

    /**
     * Receives the finished folder list once per successful load; it is not called if loading
     * throws.
     */
    public interface OnLoadListener {
        void onImagesLoaded(ArrayList<Folder> folders);
    }

    /**
     * Returns at once and does all querying on a new thread. Any exception inside is swallowed, so
     * a failed query ends with no callback at all.
     */
    public static void loadImages(final Context context, final OnLoadListener onLoadListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver contentResolver = context.getContentResolver();
                    // Rows arrive newest first by date added, but both lists are sorted again
                    // below, so this order is not kept.
                    Cursor imagesCursor = contentResolver.query(imageUri, new String[]{
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.Media._ID
                    }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                    ArrayList<Image> imageList = new ArrayList<>();
                    ArrayList<Image> videoList = new ArrayList<>();
                    // A null cursor just leaves the list empty, and the scan goes on to videos.
                    if (imagesCursor != null) {
                        while (imagesCursor.moveToNext()) {
                            String path = imagesCursor.getString(imagesCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            String name = imagesCursor.getString(imagesCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                            long dateTime = imagesCursor.getLong(imagesCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                            // Images carry a duration of 0, while videos below carry the media
                            // store's duration value.
                            Image image = new Image(path, dateTime, name, 0L);
                            imageList.add(image);
                        }
                        imagesCursor.close();
                    }
                    Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    Cursor videoCursor = contentResolver.query(videoUri, new String[]{
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATE_ADDED,
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DURATION,
                    }, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                    if (videoCursor != null) {
                        while (videoCursor.moveToNext()) {
                            String path = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            String name = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                            long dateTime = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                            long duration = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                            Image image = new Image(path, dateTime, name, duration);
                            // Each video goes into the combined list and, as a separate Image
                            // object, into the video-only list, so the all-items folder shows
                            // photos and videos together.
                            imageList.add(image);
                            videoList.add(new Image(path, dateTime, name, duration));
                        }
                        videoCursor.close();
                    }
                    // Image serves as its own comparator; sorting and then reversing leaves each
                    // list in the opposite of that comparator's order.
                    Collections.sort(imageList, new Image());
                    Collections.reverse(imageList);
                    Collections.sort(videoList, new Image());
                    Collections.reverse(videoList);
                    // Runs on the worker thread after both cursors are closed.
                    onLoadListener.onImagesLoaded(buildFolders(context, imageList, videoList));
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    /**
     * Linear search by exact name, in which the first match wins. Otherwise a new folder is
     * appended at the end, so folder order follows first appearance in the sorted list. The three
     * fixed folders are searched too.
     */
    private static Folder findOrCreateFolder(String folderPath, ArrayList<Folder> folders) {
        if (!folders.isEmpty()) {
            for (int i = 0, size = folders.size(); i < size; i++) {
                Folder folder = folders.get(i);
                if (folderPath.equals(folder.name)) {
                    return folder;
                }
            }
        }
        Folder newFolder = new Folder(folderPath);
        folders.add(newFolder);
        return newFolder;
    }

    /**
     * The three fixed folders always sit at indices 0 to 2. The favorites folder gets the shared
     * static list from ImageSingleSelectorUtils, and the other two get the lists passed in.
     */
    static ArrayList buildFolders(Context context, ArrayList<Image> imageList, ArrayList<Image> videoList) {
        ArrayList<Folder> folders = new ArrayList<>();
        folders.add(new Folder(context.getResources().getString(R.string.my_favorite), ImageSingleSelectorUtils.favoriteImages));
        folders.add(new Folder(context.getResources().getString(R.string.all_pictures), imageList));
        folders.add(new Folder(context.getResources().getString(R.string.all_videos), videoList));
        if (!imageList.isEmpty()) {
            for (int i = 0, count = imageList.size(); i < count; i++) {
                String path = imageList.get(i).path;
                if (StringUtils.isNotEmpty(path)) {
                    // The second-to-last segment is the parent directory name.
                    // "/storage/emulated/0/DCIM/Camera/a.jpg" splits into seven parts with an
                    // empty one first, and index 5 gives "Camera". A bare file name yields one
                    // part and is skipped.
                    String[] split = path.split(File.separator);
                    if (split.length >= 2) {
                        String folderName = split[split.length - 2];
                        if (StringUtils.isNotEmpty(folderName)) {
                            // Folders are matched by directory name alone, so two directories with
                            // the same name in different places share one folder.
                            Folder folder = findOrCreateFolder(folderName, folders);
                            Image image = imageList.get(i);
                            if (image != null && StringUtils.isNotEmpty(image.path)) {
                                // A folder made from a name alone may start with no list, so one
                                // is created on first use.
                                if (folder.images == null) {
                                    folder.images = new ArrayList<>();
                                }
                                folder.images.add(image);
                            }
                        }
                    }
                }
                StringUtils.isNotEmpty("");
            }
        }
        return folders;
    }
}
