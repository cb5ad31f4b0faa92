/*
 * Holds app-wide static state for downloadable effect lists and fills it from a local SQLite
 * database reached through StickerDataBaseHelper. Each load method (glasses, scenes, frames,
 * summer, new) queries one table, replaces its URL lists with that table's rows, and takes the
 * item count from the rows. An empty table leaves the lists as they were and resets the count to
 * its built-in default only when no network is available. refreshStickerData limits its work to
 * once per 24 hours using a timestamp kept in the default SharedPreferences.
 * createUpdateNotification posts a notification whose tap starts NotificationJobService with the
 * update_version action.
 */
package com.brivolor.library.code.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.media.photo.pro.selfie.camera.R;
import com.brivolor.library.code.db.StickerDataBaseHelper;
import com.brivolor.library.code.service.NotificationJobService;

import java.util.ArrayList;

public final class NetWorkUtils {
    /**
     * Returns false for a null context or when the connectivity service reports no active network;
     * otherwise it returns the availability flag of the active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }

        return false;
    }

    /**
     * SharedPreferences key holding the wall-clock time of the last refresh pass, in milliseconds;
     * a missing key reads as 0, so the first call always runs the pass.
     */
    private static final String KEY_REQUEST_TIME = "sticker_request_time";

    public static boolean isCnRegion = false;

    public static boolean isSyncing = false;

    /**
     * Set by the effect lists after a failed or slow download, cleared after a good one; while it
     * is set a slow download shows "The server is busy".
     */
    public static boolean serverBusy = false;

    /**
     * Refresh interval in seconds (86400 is one day), compared against a millisecond difference
     * divided by 1000.
     */
    private static final int REQUEST_INTERVAL = 24 * 60 * 60;

    /**
     * The Cn and Us lists are filled together, one entry each per table row, so index i in both
     * comes from the same row.
     */
    public static ArrayList<String> glassesCnUrls = new ArrayList<>();
    public static ArrayList<String> glassesUsUrls = new ArrayList<>();
    /**
     * Item count for glasses; 15 is also the value loadGlasses falls back to, and a non-empty
     * table overwrites it with its last row's glasses_size.
     */
    public static int glassesSize = 15;
    public static ArrayList<String> scenesCnUrls = new ArrayList<>();
    public static ArrayList<String> scenesUsUrls = new ArrayList<>();
    public static int scenesSize = 22;
    public static ArrayList<String> frameCnUrls = new ArrayList<>();
    public static ArrayList<String> frameUsUrls = new ArrayList<>();
    public static int frameSize = 15;
    public static ArrayList<String> summerCnUrls = new ArrayList<>();
    public static ArrayList<String> summerUsUrls = new ArrayList<>();
    public static int summerSize = 20;
    public static ArrayList<String> newCnUrls = new ArrayList<>();
    public static ArrayList<String> newUsUrls = new ArrayList<>();
    /**
     * Thumbnail lists run alongside newCnUrls and newUsUrls and are filled row by row in loadNew.
     */
    public static ArrayList<String> newCnThumbnails = new ArrayList<>();
    public static ArrayList<String> newUsThumbnails = new ArrayList<>();
    public static int newSize = 25;
    /**
     * Read from new_red_point_count of the last row in new_table, and reset to 0 together with
     * newSize when the table is empty and no network is up.
     */
    public static int newRedPointCount = 0;

    /**
     * Runs at most once per REQUEST_INTERVAL. For example, with the last time stored 25 hours ago,
     * timeDiff is 90000 seconds, which is above 86400, so the pass runs and stamps the current
     * time; 23 hours ago gives 82800 and nothing happens.
     */
    public static void refreshStickerData(Context context) {
        try {
            long now = System.currentTimeMillis();
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
            long lastRequestTime = preference.getLong(KEY_REQUEST_TIME, 0);
            // If the stored time is ahead of the clock, timeDiff is negative, and the pass is
            // skipped until the clock passes the stored time by more than a day.
            long timeDiff = (now - lastRequestTime) / 1000;
            if (timeDiff > REQUEST_INTERVAL) {
                StickerDataBaseHelper dataBaseHelper = StickerDataBaseHelper.getInstance(context);
                SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                if (isCnRegion) {
                    isNetworkAvailable(context);
                } else {
                    isNetworkAvailable(context);
                }
                // The stamp is written only after the database open and the network check succeed;
                // an exception before this point is swallowed by the catch and leaves the old
                // time, so the next call tries again.
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                edit.putLong(KEY_REQUEST_TIME, System.currentTimeMillis()).apply();
            }
        } catch (Exception e) {
        }
    }

    public static String serverUrl;
    private static final String GLASSES_SIZE = "glasses_size";
    private static final String GLASSES_CN_URL = "glasses_cn_url";
    private static final String GLASSES_US_URL = "glasses_us_url";
    private static final String GLASSES_TABLE = "glasses_table";
    /**
     * Reads every glasses_table row, and each row overwrites glassesSize, so the last row wins.
     * For example, rows with sizes 15 then 18 give glassesSize 18 and two entries in each URL
     * list.
     */
    public static void loadGlasses(Context context) {
        try {
            StickerDataBaseHelper dataBaseHelper = StickerDataBaseHelper.getInstance(context);
            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            Cursor cursor = db.query(GLASSES_TABLE, null, null, null, null, null, null, null);
            // Returns with all state unchanged when the query yields no cursor.
            if (cursor == null) {
                return;
            }
            int count = cursor.getCount();
            if (count > 0) {
                // The lists are cleared only once rows are known to exist, so an empty table keeps
                // the URLs loaded earlier.
                glassesCnUrls.clear();
                glassesUsUrls.clear();
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws on a missing column; the catch below swallows
                    // it, leaving the lists cleared and holding only the rows read so far.
                    int dbSize = cursor.getInt(cursor.getColumnIndexOrThrow(GLASSES_SIZE));
                    String cnUrl = cursor.getString(cursor.getColumnIndexOrThrow(GLASSES_CN_URL));
                    String usUrl = cursor.getString(cursor.getColumnIndexOrThrow(GLASSES_US_URL));
                    glassesSize = dbSize;
                    glassesCnUrls.add(cnUrl);
                    glassesUsUrls.add(usUrl);
                }
                cursor.close();
            } else {
                // With no rows, the count returns to the default 15 only while offline; when
                // online it keeps its current value.
                cursor.close();
                if (isCnRegion) {
                    if (!isNetworkAvailable(context)) {
                        glassesSize = 15;
                    }
                } else {
                    if (!isNetworkAvailable(context)) {
                        glassesSize = 15;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private static final String SCENES_SIZE = "scenes_size";
    private static final String SCENES_CN_URL = "scenes_cn_url";
    private static final String SCENES_US_URL = "scenes_us_url";
    private static final String SCENES_TABLE = "scenes_table";
    /**
     * Same flow as loadGlasses, for scenes_table, with 22 as the offline default when the table is
     * empty.
     */
    public static void loadScenes(Context context) {
        try {
            StickerDataBaseHelper dataBaseHelper = StickerDataBaseHelper.getInstance(context);
            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            Cursor cursor = db.query(SCENES_TABLE, null, null, null, null, null, null, null);
            if (cursor == null) {
                return;
            }
            int count = cursor.getCount();
            if (count > 0) {
                scenesCnUrls.clear();
                scenesUsUrls.clear();
                while (cursor.moveToNext()) {
                    int dbSize = cursor.getInt(cursor.getColumnIndexOrThrow(SCENES_SIZE));
                    String cnUrl = cursor.getString(cursor.getColumnIndexOrThrow(SCENES_CN_URL));
                    String usUrl = cursor.getString(cursor.getColumnIndexOrThrow(SCENES_US_URL));
                    scenesSize = dbSize;
                    scenesCnUrls.add(cnUrl);
                    scenesUsUrls.add(usUrl);
                }
                cursor.close();
            } else {
                cursor.close();
                if (isCnRegion) {
                    if (!isNetworkAvailable(context)) {
                        scenesSize = 22;
                    }
                } else {
                    if (!isNetworkAvailable(context)) {
                        scenesSize = 22;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private static final String FRAME_SIZE = "frame_size";
    private static final String FRAME_CN_URL = "frame_cn_url";
    private static final String FRAME_US_URL = "frame_us_url";
    private static final String FRAME_TABLE = "frame_table";
    /**
     * Same flow as loadGlasses, for frame_table, setting frameSize back to 15 when the table is
     * empty and no network is available.
     */
    public static void loadFrames(Context context) {
        try {
            StickerDataBaseHelper dataBaseHelper = StickerDataBaseHelper.getInstance(context);
            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            Cursor cursor = db.query(FRAME_TABLE, null, null, null, null, null, null, null);
            if (cursor == null) {
                return;
            }
            int count = cursor.getCount();
            if (count > 0) {
                frameCnUrls.clear();
                frameUsUrls.clear();
                while (cursor.moveToNext()) {
                    int dbSize = cursor.getInt(cursor.getColumnIndexOrThrow(FRAME_SIZE));
                    String cnUrl = cursor.getString(cursor.getColumnIndexOrThrow(FRAME_CN_URL));
                    String usUrl = cursor.getString(cursor.getColumnIndexOrThrow(FRAME_US_URL));
                    frameSize = dbSize;
                    frameCnUrls.add(cnUrl);
                    frameUsUrls.add(usUrl);
                }
                cursor.close();
            } else {
                cursor.close();
                if (isCnRegion) {
                    if (!isNetworkAvailable(context)) {
                        frameSize = 15;
                    }
                } else {
                    if (!isNetworkAvailable(context)) {
                        frameSize = 15;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private static final String SUMMER_SIZE = "summer_size";
    private static final String SUMMER_CN_URL = "summer_cn_url";
    private static final String SUMMER_US_URL = "summer_us_url";
    private static final String SUMMER_TABLE = "summer_table";
    /**
     * Same flow as loadGlasses, for summer_table, with 20 as the offline default when the table is
     * empty.
     */
    public static void loadSummer(Context context) {
        try {
            StickerDataBaseHelper dataBaseHelper = StickerDataBaseHelper.getInstance(context);
            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            Cursor cursor = db.query(SUMMER_TABLE, null, null, null, null, null, null, null);
            if (cursor == null) {
                return;
            }
            int count = cursor.getCount();
            if (count > 0) {
                summerCnUrls.clear();
                summerUsUrls.clear();
                while (cursor.moveToNext()) {
                    int dbSize = cursor.getInt(cursor.getColumnIndexOrThrow(SUMMER_SIZE));
                    String cnUrl = cursor.getString(cursor.getColumnIndexOrThrow(SUMMER_CN_URL));
                    String usUrl = cursor.getString(cursor.getColumnIndexOrThrow(SUMMER_US_URL));
                    summerSize = dbSize;
                    summerCnUrls.add(cnUrl);
                    summerUsUrls.add(usUrl);
                }
                cursor.close();
            } else {
                cursor.close();
                if (isCnRegion) {
                    if (!isNetworkAvailable(context)) {
                        summerSize = 20;
                    }
                } else {
                    if (!isNetworkAvailable(context)) {
                        summerSize = 20;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private static final String NEW_SIZE = "new_size";
    private static final String NEW_RED_POINT_COUNT = "new_red_point_count";
    private static final String NEW_CN_URL = "new_cn_url";
    private static final String NEW_US_URL = "new_us_url";
    private static final String NEW_CN_THUMBNAIL = "new_cn_thumbnail";
    private static final String NEW_US_THUMBNAIL = "new_us_thumbnail";
    private static final String NEW_TABLE = "new_table";
    /**
     * Same flow as loadGlasses, for new_table, plus two thumbnail lists and the count column; all
     * four lists are cleared together and each gets one entry per row, which keeps them
     * index-aligned.
     */
    public static void loadNew(Context context) {
        try {
            StickerDataBaseHelper dataBaseHelper = StickerDataBaseHelper.getInstance(context);
            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            Cursor cursor = db.query(NEW_TABLE, null, null, null, null, null, null, null);
            if (cursor == null) {
                return;
            }
            int count = cursor.getCount();
            if (count > 0) {
                newCnUrls.clear();
                newUsUrls.clear();
                newCnThumbnails.clear();
                newUsThumbnails.clear();
                while (cursor.moveToNext()) {
                    int dbSize = cursor.getInt(cursor.getColumnIndexOrThrow(NEW_SIZE));
                    int newRedCount = cursor.getInt(cursor.getColumnIndexOrThrow(NEW_RED_POINT_COUNT));
                    String cnUrl = cursor.getString(cursor.getColumnIndexOrThrow(NEW_CN_URL));
                    String usUrl = cursor.getString(cursor.getColumnIndexOrThrow(NEW_US_URL));
                    String cnThumbnail = cursor.getString(cursor.getColumnIndexOrThrow(NEW_CN_THUMBNAIL));
                    String usThumbnail = cursor.getString(cursor.getColumnIndexOrThrow(NEW_US_THUMBNAIL));
                    newSize = dbSize;
                    newRedPointCount = newRedCount;
                    newCnUrls.add(cnUrl);
                    newUsUrls.add(usUrl);
                    newCnThumbnails.add(cnThumbnail);
                    newUsThumbnails.add(usThumbnail);
                }
                cursor.close();
            } else {
                // An empty table while offline restores both newSize to 25 and newRedPointCount to
                // 0.
                cursor.close();
                if (isCnRegion) {
                    if (!isNetworkAvailable(context)) {
                        newSize = 25;
                        newRedPointCount = 0;
                    }
                } else {
                    if (!isNetworkAvailable(context)) {
                        newSize = 25;
                        newRedPointCount = 0;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Channel id used both to register the channel on Android 8.0 and later and to build the
     * notification there.
     */
    private static final String CHANNEL_ID = "com_one_s10_camera_version";
    /**
     * Notification id; notifying again with the same id replaces a notification already shown
     * instead of adding a second one.
     */
    private static int updateVersion = 1;
    static void createUpdateNotification(Context context) {
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8.0 on; creating a channel with an id that already exists
        // does not add a duplicate, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Version update", NotificationManager.IMPORTANCE_HIGH);
            mgr.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder;
        PendingIntent service;
        // Both branches build the same service intent; they differ only in the PendingIntent flags
        // and in whether the builder is tied to CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(context, NotificationJobService.class);
            intent.setAction("update_version");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent
            // for this service intent instead of creating new ones; Android 12 and later also
            // require a mutability flag.
            service = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.notification_status_bar_icon);
            builder.setContentIntent(service);
        } else {
            Intent intent = new Intent(context, NotificationJobService.class);
            intent.setAction("update_version");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Before Android 8.0 there are no channels, so the builder takes only the context.
            builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.notification_status_bar_icon);
            builder.setContentIntent(service);
        }
        // No title or text is set, so the posted notification carries only the small icon and the
        // tap action.
        mgr.notify(updateVersion, builder.build());
    }
}
