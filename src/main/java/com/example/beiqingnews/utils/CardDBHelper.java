/*
 * Keeps a local list of collected news ids, each with the time it was collected, in the table
 * collect of beiqing.db. Both handles are opened while the helper is built, which runs onCreate
 * the first time. Inserts and updates stamp rows with the current local time as text.
 * listSelectAll reads every row back as News objects that carry only an id and a time.
 */
package com.example.beiqingnews.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.beiqingnews.entity.News;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CardDBHelper extends  SQLiteOpenHelper{
    private static final  String DB_NAME="beiqing.db";
    private static final  int DATABASE_VERSION=1;
    private static final String MODE_WORLD_WRITEABLE = null;
    private static final String TABLE_NAME="collect";
    private SQLiteDatabase db=getWritableDatabase();
    private SQLiteDatabase dbR=getReadableDatabase();

    public CardDBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("第一次进入");
        db.execSQL("create table collect(id integer,currentTime varchar(50))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("更新了");
        // Any version above 1 drops the table, so every saved collection is lost on upgrade.
        db.execSQL("drop table collect");
        onCreate(db);

    }



    public void delCollect(){
        db.execSQL("delete from collect");
    }


    public void delById(int id){
        // The table has no key, so this removes every row holding that id, duplicates included.
        db.execSQL("delete from collect where id="+id);
    }

    //插入新收藏数据
    public void insertCollect(List<News> newsList){
        Date curDate=new Date(System.currentTimeMillis());//获取当前时间
        SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");
        // One timestamp is made before the loop, so all news in one call share the same time, a
        // 19-character "yyyy-MM-dd HH:mm:ss" string on a 24-hour clock. Nothing checks for an
        // existing id, so collecting an id again adds a second row.
        String date=formatter.format(curDate);
        for (News n : newsList) {
             db.execSQL("insert into collect values(?,?)",
                    new Object[]{n.getId(),date});
        }
    }

    public void update(List<News> newsList){
        for (News n : newsList) {
            Date curDate=new Date(System.currentTimeMillis());//获取当前时间
            SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");
            String date=formatter.format(curDate);
            // Only rows already holding this id change; an id never inserted updates nothing and
            // adds no row.
            db.execSQL("update collect set currentTime='"+date+"' where id="+n.getId());
        }
    }


    public List<News> listSelectAll() {

        List<News> newsList=new ArrayList<News>();
        Cursor cursor = dbR.query("collect", null,null,
                null, null, null, null);
        // On an empty table moveToFirst is false, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                News news = new News(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("currentTime"))
                );
                newsList.add(news);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return newsList;
    }


}
