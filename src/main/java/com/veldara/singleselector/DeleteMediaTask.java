/*
 * Deletes the media file at the viewer activity's current path on a background thread, then
 * updates the activity's list on the UI thread. Every piece of state is reached through the chain
 * runnable, innerClick, showListener, outerClick, activity, so the delete dialog's listeners must
 * hold those links before execute is called. doInBackground picks the video or image MediaStore
 * table by whether the path contains ".mp4". Its Boolean result decides in onPostExecute whether
 * the list, adapter, favorites and counters change. Each run also overwrites the activity's file
 * field.
 */
package com.veldara.singleselector;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.veldara.singleselector.util.ImageSingleSelectorUtils;

import java.io.File;

class DeleteMediaTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Link back to the delete confirmation runnable; every activity, dialog and position value is
     * read through it, and ResetAlphaRunnable reads it through this field as well.
     */
    final ShowCamProImgSelfie15Activity.DeleteClickListener.DialogShowListener.ConfirmClickListener.DeleteRunnable runnable;

    protected final void onPreExecute() {
        super.onPreExecute();
    }

    DeleteMediaTask(ShowCamProImgSelfie15Activity.DeleteClickListener.DialogShowListener.ConfirmClickListener.DeleteRunnable deleteRunnable) {
        this.runnable = deleteRunnable;
    }

    /**
     * Runs off the main thread; the Boolean it returns is handed to onPostExecute, which only
     * changes the list when it is true.
     */
    protected final Boolean doInBackground(Void[] voidArr) {
        return deleteMedia();
    }

    // Removes the file's MediaStore entry, then the file itself and its stored preference.
    private Boolean deleteMedia() {
        // Any exception in either branch, for example a missing column from getColumnIndexOrThrow,
        // makes the result false, so onPostExecute changes nothing.
        try {
            // A substring test rather than an extension check: a path such as /x/a.mp4.jpg also
            // takes the video branch.
            if (this.runnable.innerClick.showListener.outerClick.activity.currentPath.contains(".mp4")) {
                this.runnable.innerClick.showListener.outerClick.activity.file = new File(this.runnable.innerClick.showListener.outerClick.activity.currentPath);
                if (this.runnable.innerClick.showListener.outerClick.activity.file.exists()) {
                    // Queries every row of the external video table with no selection, then scans
                    // the rows one by one for the row whose _data equals the file path.
                    Cursor query = this.runnable.innerClick.showListener.outerClick.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, null, null, null);
                    if (query != null) {
                        while (query.moveToNext()) {
                            if (this.runnable.innerClick.showListener.outerClick.activity.file.getPath().equals(query.getString(query.getColumnIndexOrThrow("_data")))) {
                                // Deletes by the matched _id, and break stops the scan, so only
                                // the first row with a matching path is removed.
                                this.runnable.innerClick.showListener.outerClick.activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + String.valueOf(query.getString(query.getColumnIndexOrThrow("_id"))), null);
                                break;
                            }
                        }
                        query.close();
                    }
                    // A MediaScanner is constructed for the path after the row is removed and
                    // before the file is deleted; the object is not kept.
                    new ShowCamProImgSelfie15Activity.MediaScanner(this.runnable.innerClick.showListener.outerClick.activity.getApplicationContext(), this.runnable.innerClick.showListener.outerClick.activity.file.getPath());
                    // The result of delete() is not checked; the method returns true once the file
                    // was found to exist.
                    this.runnable.innerClick.showListener.outerClick.activity.file.delete();
                    // Preferences are keyed by the full path; the entry is removed only when a
                    // string value is stored under that key.
                    if (PreferenceManager.getDefaultSharedPreferences(this.runnable.innerClick.showListener.outerClick.activity).getString(this.runnable.innerClick.showListener.outerClick.activity.currentPath, null) != null) {
                        PreferenceManager.getDefaultSharedPreferences(this.runnable.innerClick.showListener.outerClick.activity).edit().remove(this.runnable.innerClick.showListener.outerClick.activity.currentPath).apply();
                    }
                    return Boolean.valueOf(true);
                }
                // When no file exists at the path, the dialog is closed and false is returned, so
                // no list update follows.
                this.runnable.innerClick.showListener.dialog.dismiss();
                return Boolean.valueOf(false);
            }
            // Every path that does not contain .mp4 is treated as an image and goes through the
            // same steps against the images table.
            this.runnable.innerClick.showListener.outerClick.activity.file = new File(this.runnable.innerClick.showListener.outerClick.activity.currentPath);
            if (this.runnable.innerClick.showListener.outerClick.activity.file.exists()) {
                Cursor query2 = this.runnable.innerClick.showListener.outerClick.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, null, null, null);
                if (query2 != null) {
                    while (query2.moveToNext()) {
                        if (this.runnable.innerClick.showListener.outerClick.activity.file.getPath().equals(query2.getString(query2.getColumnIndexOrThrow("_data")))) {
                            this.runnable.innerClick.showListener.outerClick.activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + String.valueOf(query2.getString(query2.getColumnIndexOrThrow("_id"))), null);
                            break;
                        }
                    }
                    query2.close();
                }
                new ShowCamProImgSelfie15Activity.MediaScanner(this.runnable.innerClick.showListener.outerClick.activity.getApplicationContext(), this.runnable.innerClick.showListener.outerClick.activity.file.getPath());
                this.runnable.innerClick.showListener.outerClick.activity.file.delete();
                if (PreferenceManager.getDefaultSharedPreferences(this.runnable.innerClick.showListener.outerClick.activity).getString(this.runnable.innerClick.showListener.outerClick.activity.currentPath, null) != null) {
                    PreferenceManager.getDefaultSharedPreferences(this.runnable.innerClick.showListener.outerClick.activity).edit().remove(this.runnable.innerClick.showListener.outerClick.activity.currentPath).apply();
                }
                return Boolean.valueOf(true);
            }
            this.runnable.innerClick.showListener.dialog.dismiss();
            return Boolean.valueOf(false);
        } catch (Exception unused) {
            return Boolean.valueOf(false);
        }
    }

    /**
     * Runs on the main thread with doInBackground's result; any exception stops the remaining
     * updates without notice.
     */
    protected final void onPostExecute(Boolean deleted) {
        super.onPostExecute(deleted);
        try {
            if (deleted.booleanValue()) {
                // With one item or none left, the delete leaves nothing to show, so the task
                // broadcasts finish_activity, finishes the activity and reopens the selector with
                // the stored selectorSource.
                if (this.runnable.innerClick.showListener.outerClick.activity.imagePaths == null || this.runnable.innerClick.showListener.outerClick.activity.imagePaths.size() <= 1) {
                    LocalBroadcastManager.getInstance(this.runnable.innerClick.showListener.outerClick.activity).sendBroadcast(new Intent("finish_activity"));
                    this.runnable.innerClick.showListener.outerClick.activity.finish();
                    ImageSingleSelectorUtils.launchSelector(this.runnable.innerClick.showListener.outerClick.activity, this.runnable.innerClick.showListener.outerClick.activity.selectorSource);
                } else if (this.runnable.innerClick.showListener.position == this.runnable.innerClick.showListener.outerClick.activity.imagePaths.size() - 1) {
                    this.runnable.innerClick.showListener.outerClick.activity.imagePaths.remove(this.runnable.innerClick.showListener.position);
                    this.runnable.innerClick.showListener.outerClick.activity.adapter.items = this.runnable.innerClick.showListener.outerClick.activity.imagePaths;
                    this.runnable.innerClick.showListener.outerClick.activity.adapter.notifyDataSetChanged();
                    this.runnable.innerClick.showListener.outerClick.activity.recyclerView.setAdapter(this.runnable.innerClick.showListener.outerClick.activity.adapter);
                    // Alpha is zeroed only when more than one item remains; the delayed runnable
                    // sets it back to 1 in either case.
                    if (this.runnable.innerClick.showListener.outerClick.activity.imagePaths.size() > 1) {
                        this.runnable.innerClick.showListener.outerClick.activity.recyclerView.setAlpha(0.0f);
                    }
                    this.runnable.innerClick.showListener.outerClick.activity.recyclerView.postDelayed(new ResetAlphaRunnable(this), 100);
                } else {
                    // Any earlier position: removing the entry shifts later items left, so the
                    // same position now holds the next item and a data refresh is enough.
                    this.runnable.innerClick.showListener.outerClick.activity.imagePaths.remove(this.runnable.innerClick.showListener.position);
                    this.runnable.innerClick.showListener.outerClick.activity.adapter.items = this.runnable.innerClick.showListener.outerClick.activity.imagePaths;
                    this.runnable.innerClick.showListener.outerClick.activity.adapter.notifyDataSetChanged();
                }
                // Set after every successful delete; DismissClickListener clears it when the
                // dialog is cancelled.
                this.runnable.innerClick.showListener.outerClick.activity.deleteInProgress = true;
                if (ImageSingleSelectorUtils.favoriteImages.size() > 0) {
                    int size = ImageSingleSelectorUtils.favoriteImages.size();
                    // Removes every favorite whose path equals the deleted path. After each
                    // removal, i and size are decremented so the element shifted into index i is
                    // checked and the bound stays valid. For example, with favorites [a, b, b] and
                    // b deleted, i=1 removes one b, i goes back to 0 and then to 1, the second b
                    // is removed, and size ends at 1.
                    for (int i = 0; i < size; i++) {
                        if (ImageSingleSelectorUtils.favoriteImages.get(i).path.equals(this.runnable.innerClick.showListener.outerClick.activity.currentPath)) {
                            ImageSingleSelectorUtils.favoriteImages.remove(i);
                            i--;
                            size--;
                        }
                    }
                }
                // Title, count and empty state are refreshed after the list change so they reflect
                // the new size.
                this.runnable.innerClick.showListener.outerClick.activity.updateTitle();
                this.runnable.innerClick.showListener.outerClick.activity.updateCount();
                this.runnable.innerClick.showListener.outerClick.activity.updateEmptyState();
            }
        } catch (Exception unused) {
        }
    }
}
