/*
 * Owns the SQLite file sticker.db at schema version 5, which has five tables. Four share one
 * shape: a size and two url columns, suffixed cn and us. The fifth adds a red-point count and two
 * thumbnail columns. Access goes through a lazily created singleton bound to the application
 * context. An upgrade from any older version discards all five tables with their rows and
 * recreates them empty.
 */
package com.brivolor.library.code.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StickerDataBaseHelper extends SQLiteOpenHelper {
    private static StickerDataBaseHelper instance = null;
    public static StickerDataBaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (StickerDataBaseHelper.class) {
                if (instance == null)
                    instance = new StickerDataBaseHelper(context.getApplicationContext());
            }
        }
        return instance;
    }
    private static final String GLASSES_TABLE_NAME = "glasses_table"; //表名

    private static final String SCENES_TABLE_NAME = "scenes_table"; //表名

    private static final String FRAME_TABLE_NAME = "frame_table"; //表名

    private static final String SUMMER_TABLE_NAME = "summer_table"; //表名

    private static final String NEW_TABLE_NAME = "new_table"; //表名

    private StickerDataBaseHelper(Context context) {
        // Raising the version passed here is what makes onUpgrade run on devices that hold an
        // older sticker.db, and that run wipes every table.
        super(context, "sticker.db", null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE glasses_table (glasses_size integer , glasses_cn_url varchar(20) , glasses_us_url varchar(20));");
        sqLiteDatabase.execSQL("CREATE TABLE scenes_table (scenes_size integer , scenes_cn_url varchar(20) , scenes_us_url varchar(20));");
        sqLiteDatabase.execSQL("CREATE TABLE frame_table (frame_size integer , frame_cn_url varchar(20) , frame_us_url varchar(20));");
        sqLiteDatabase.execSQL("CREATE TABLE summer_table (summer_size integer , summer_cn_url varchar(20) , summer_us_url varchar(20));");
        sqLiteDatabase.execSQL("CREATE TABLE new_table (new_size integer , new_red_point_count integer , new_cn_url varchar(20) , new_us_url varchar(20) , new_cn_thumbnail varchar(20) , new_us_thumbnail varchar(20));");
    }


    /**
     * The drop order does not matter, because no table references another. onCreate then rebuilds
     * the full current schema, so a schema change in onCreate only needs a version bump to take
     * effect.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + GLASSES_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + SCENES_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + FRAME_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + SUMMER_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + NEW_TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
