/*
 * Opens a database whose name, cursor factory and version the caller supplies, and creates one
 * table, special, whose id the database assigns by autoincrement.
 */
package com.example.beiqingnews.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SpecialDBHelper extends SQLiteOpenHelper{
    private static final String MODE_WORLD_WRITEABLE = null;

    public SpecialDBHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("第一次进入");
        db.execSQL("create table special(id integer primary key autoincrement," +
                "groupImg varchar(100)," +
                "title varchar(50)," +
                "uploadTime varchar(50))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("更新了");
        // Any upgrade drops the table and rebuilds it empty, discarding stored rows.
        db.execSQL("drop table special");
        onCreate(db);

    }
}
