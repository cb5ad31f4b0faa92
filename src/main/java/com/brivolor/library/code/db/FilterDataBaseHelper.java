/*
 * Owns the SQLite file filter.db at schema version 1. It holds one table that pairs filter type
 * names with favorite names. The helper is a lazily created, process-wide singleton, and any
 * version upgrade drops the table and recreates it empty.
 */
package com.brivolor.library.code.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FilterDataBaseHelper extends SQLiteOpenHelper {
    private static FilterDataBaseHelper instance = null;
    /**
     * Creation is double-checked under the class lock. The application context is used so that the
     * singleton never holds on to an activity.
     */
    public static FilterDataBaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (FilterDataBaseHelper.class) {
                if (instance == null)
                    instance = new FilterDataBaseHelper(context.getApplicationContext());
            }
        }
        return instance;
    }
    private static final String FILTER_TABLE_NAME = "filter_table"; //表名

    private FilterDataBaseHelper(Context context) {
        super(context, "filter.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + FILTER_TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
