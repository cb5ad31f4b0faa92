/*
 * Opens one process-wide SQLite database whose favorites table is keyed by path and stores a time
 * and a duration per row. getInstance hands out the single shared helper.
 */
package com.veldara.singleselector.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
    private static DataBaseHelper instance;

    /**
     * Double-checked locking builds the instance once, from the application context, so the
     * singleton does not hold on to the caller's activity.
     */
    public static DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DataBaseHelper.class) {
                if (instance == null) {
                    instance = new DataBaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private DataBaseHelper(Context context){
        super(context, "gallery_favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so stored favorites are lost.
        db.execSQL("DROP TABLE IF EXISTS favorite_table");
        onCreate(db);
    }
}
