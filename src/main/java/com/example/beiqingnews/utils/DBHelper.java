/*
 * Caches fetched data in bq.db across five tables: news and newsHead rows grouped by a special id,
 * special groups, news cards keyed by a news id, and comments keyed by a news card id. Each insert
 * writes one row per list item through the writable handle with bound arguments. Each select reads
 * matching rows through the readable handle back into entity objects. The delete methods clear one
 * group at a time, because no key stops the same rows being stored twice. Both handles are opened
 * when the helper is built, which creates all tables on first run.
 */
package com.example.beiqingnews.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.beiqingnews.entity.Comment;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.entity.NewsCard;
import com.example.beiqingnews.entity.Special;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper{
    private static final  String DB_NAME="bq.db";
    private static final  int DATABASE_VERSION=1;
    private static final String MODE_WORLD_WRITEABLE = null;
    /**
     * Each select method puts a new list in its field and returns it, holding only the rows of that
     * call.
     */
    List<News> headList=new ArrayList<News>();
    List<News> NewsList=new ArrayList<News>();
    List<Special> specialList=new ArrayList<Special>();


    /**
     * Because each select assigns a fresh list, a list returned by an earlier call is not altered
     * by a later one.
     */
    List<NewsCard> newsCardList=new ArrayList<NewsCard>();
    List<Comment> commentList=new ArrayList<Comment>();


    /**
     * Field initializers run after the superclass constructor, so DB_NAME and the version are
     * already set and opening here calls onCreate when bq.db does not exist yet.
     */
    private SQLiteDatabase dbW=getWritableDatabase();
    private SQLiteDatabase dbR=getReadableDatabase();

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("-----第一次进入------------------------------------------------------------------------------------------------------");
        // news and newsHead share the same eight columns; the last, specialId, is not part of News
        // and is filled from the id argument of the insert methods.
        db.execSQL("create table news(newsId integer, " +
                "introducation varchar(280)," +
                "logoImg varchar(100)," +
                "title varchar(50)," +
                "titleImg varchar(100)," +
                "upToHead integer," +
                "uploadtime varchar(50)," +
                "specialId integer)");

        db.execSQL("create table newsHead(newsId integer, " +
                "introducation varchar(280)," +
                "logoImg varchar(100)," +
                "title varchar(50)," +
                "titleImg varchar(100)," +
                "upToHead integer," +
                "uploadtime varchar(50)," +
                "specialId integer)");

        db.execSQL("create table special(specialId integer," +
                        " groupImg varchar(50)," +
                "title varchar(50)," +
                "uploadTime varchar(50))");

        // Columns are in the exact order insertNewsCard binds its fifteen values; newsId is the
        // last and comes from that method's id argument.
        db.execSQL("create table newsCard(newsCardId integer," +
                " content varchar(280)," +
                "nnewsd integer," +
                "image varchar(50)," +
                "otherLink varchar(50)," +
                "sourceLink varchar(50)," +
                "subTitle varchar(50)," +
                "uploadTime varchar(50)," +
                "up integer," +
                "down integer," +
                "commCount integer," +
                "sourceLinkTitle varchar(50)," +
                "otherLinkTitle varchar(50)," +
                "collected varchar(50)," +
                "newsId integer)");
        // Column order matches the fifteen values insertComment binds, so the two must change
        // together.
        db.execSQL("create table comment(newsCardId integer," +
                " commCount integer," +
                "down integer," +
                "up integer," +
                "newsCardUploadTime varchar(50)," +
                "commentId integer," +
                "commContent varchar(50)," +
                "commentStatus varchar(50)," +
                "commentUploadTime varchar(50)," +
                "userId integer," +
                "lastName varchar(10)," +
                "firstName varchar(10)," +
                "email varchar(50)," +
                "usable varchar(50)," +
                "createDate varchar(50)" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("更新了");
        // Upgrading drops all five tables and rebuilds them empty, so every cached row is lost.
        db.execSQL("drop table news");
        db.execSQL("drop table newsHead");
        db.execSQL("drop table special");
        db.execSQL("drop table newsCard");
        db.execSQL("drop table comment");
        onCreate(db);
    }





    public void insertNews(List<News> newsList,int id){
        for (News n : newsList) {
            // Values follow the column order of the news table, with id stored as specialId so
            // selectNews can find these rows again; for example, insertNews(list, 3) followed by
            // selectNews(3) returns them.
            dbW.execSQL("insert into news values(?,?,?,?,?,?,?,?)",
                    new Object[]{n.getId(),n.getIntroducation(),n.getLogoImg(),n.getTitle(),n.getTitleImg(),n.getUpToHead(),n.getUploadtime(),id});
        }
    }

    public void insertNewsHead(List<News> newsHeadList,int id){
        for (News n : newsHeadList) {
            // Rows are stored whatever their upToHead value, but selectNewsHead returns only those
            // equal to 1, so a row stored here with 0 is never read back.
            dbW.execSQL("insert into newsHead values(?,?,?,?,?,?,?,?)",
                    new Object[]{n.getId(),n.getIntroducation(),n.getLogoImg(),n.getTitle(),n.getTitleImg(),n.getUpToHead(),n.getUploadtime(),id});
        }
    }

    public void insertSpecial(List<Special> specialList){
        for (Special s : specialList) {
            // The Special id goes into specialId, the column selectspecial reads it back from.
            dbW.execSQL("insert into special values(?,?,?,?)",
                    new Object[]{s.getId(),s.getGroupImg(),s.getTitle(),s.getUploadTime()});
        }
    }


    public void delSpecial(){
        // Clears every special group; news rows that refer to them stay until delNewsId is called
        // for each id.
        dbW.execSQL("delete from special ");
    }

    public void delNewsId(int id){
        // Both news tables are cleared for this special id, so a reload through insertNews and
        // insertNewsHead starts from no rows for it.
        dbW.execSQL("delete from news where specialId="+id);
        dbW.execSQL("delete from newsHead where specialId="+id);
    }



    public void delNewsCardId(int id){
        // Removes the cards stored for one news id, the same id that was passed to insertNewsCard.
        dbW.execSQL("delete from newsCard where newsId="+id);
    }
    public void delCommentId(int id){
        // Runs the same statement as delComment.
        dbW.execSQL("delete from comment where newsCardId="+id);
    }





    public List<News> selectNewsHead(int id) {

        headList=new ArrayList<News>();
        // Both conditions must hold: with id 3, stored rows (upToHead 1, specialId 3), (0, 3) and
        // (1, 4) yield one News. The specialId column is not read into News.
        Cursor cursor = dbR.query("newsHead", null, "upToHead=1 and specialId="+id, null, null, null, null);
        // When nothing matches, the loop is skipped and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                News news = new News(
                        cursor.getInt(cursor.getColumnIndex("newsId")),
                        cursor.getString(cursor.getColumnIndex("introducation")),
                        cursor.getString(cursor.getColumnIndex("logoImg")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("titleImg")),
                        cursor.getInt(cursor.getColumnIndex("upToHead")),
                        cursor.getString(cursor.getColumnIndex("uploadtime"))
                );
                headList.add(news);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return headList;
    }


    public List<News> selectNews(int id) {
        NewsList=new ArrayList<News>();
        // Unlike selectNewsHead, upToHead is not filtered, so every stored row for the special id
        // comes back.
        Cursor cursor = dbR.query("news", null, "specialId="+id, null,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                News news = new News(
                        cursor.getInt(cursor.getColumnIndex("newsId")),
                        cursor.getString(cursor.getColumnIndex("introducation")),
                        cursor.getString(cursor.getColumnIndex("logoImg")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("titleImg")),
                        cursor.getInt(cursor.getColumnIndex("upToHead")),
                        cursor.getString(cursor.getColumnIndex("uploadtime"))
                );
                NewsList.add(news);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return NewsList;
    }


    public List<Special> selectspecial() {
        specialList=new ArrayList<Special>();
        Cursor cursor = dbR.query("special", null, null, null,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                // Arguments follow the column order of the special table, the same order
                // insertSpecial writes them.
                Special special = new Special(
                        cursor.getInt(cursor.getColumnIndex("specialId")),
                        cursor.getString(cursor.getColumnIndex("groupImg")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("uploadTime"))
                );
                specialList.add(special);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return specialList;

    }

    //存储
    public void insertNewsCard(List<NewsCard> newsCardList,int id){
        for (NewsCard n : newsCardList) {
            dbW.execSQL("insert into newsCard values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{n.getId(),n.getContent(),n.getNnewsd(),n.getImage(),n.getOtherLink(),n.getSourceLink(),n.getSubTitle(),n.getUploadTime(),n.getUp(),n.getDown(),n.getCommCount(),n.getSourceLinkTitle(),n.getOtherLinkTitle(),n.getCollected(),id});
        }
    }

    //取出
    public List<NewsCard> selectNewsCard(int id) {
        newsCardList=new ArrayList<NewsCard>();
        Cursor cursor = dbR.query("newsCard", null,"newsId="+id,
                null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                // Arguments are passed with collected first and newsCardId third, not in column
                // order, because they must follow NewsCard's constructor; the newsId column is not
                // read back.
                NewsCard newsCard = new NewsCard(
                        cursor.getString(cursor.getColumnIndex("collected")),
                        cursor.getString(cursor.getColumnIndex("content")),
                        cursor.getInt(cursor.getColumnIndex("newsCardId")),
                        cursor.getString(cursor.getColumnIndex("image")),
                        cursor.getInt(cursor.getColumnIndex("nnewsd")),
                        cursor.getString(cursor.getColumnIndex("otherLink")),
                        cursor.getString(cursor.getColumnIndex("sourceLink")),
                        cursor.getString(cursor.getColumnIndex("subTitle")),
                        cursor.getString(cursor.getColumnIndex("uploadTime")),
                        cursor.getInt(cursor.getColumnIndex("up")),
                        cursor.getInt(cursor.getColumnIndex("down")),
                        cursor.getInt(cursor.getColumnIndex("commCount")),
                        cursor.getString(cursor.getColumnIndex("sourceLinkTitle")),
                        cursor.getString(cursor.getColumnIndex("otherLinkTitle"))
                );
                newsCardList.add(newsCard);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return newsCardList;

    }



    public void delComment(int id){
        // Removes all comments of one news card, matched on the newsCardId each Comment carried
        // when inserted.
        dbW.execSQL("delete from comment where newsCardId="+id);
    }


    //存储
    public void insertComment(List<Comment> commentList){
        for (Comment c : commentList) {
            // Unlike the other inserts there is no id argument: the newsCardId is taken from each
            // Comment itself, and selectComment filters on it.
            dbW.execSQL("insert into comment values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{c.getNewsCardId(),c.getCommCount(),c.getDown(),c.getUp(),c.getNewsCardUploadTime(),c.getCommentId(),c.getCommContent(),c.getCommentStatus(),c.getCommentUploadTime(),c.getUserId(),c.getLastName(),c.getFirstName(),c.getEmail(),c.getUsable(),c.getCreateDate()});
        }
    }

    //取出
    public List<Comment> selectComment(int id) {
        commentList=new ArrayList<Comment>();
        // Returns rows whose newsCardId equals id, with constructor arguments in the order the
        // columns were created.
        Cursor cursor = dbR.query("comment", null, "newsCardId="+id, null,null, null, null);
        if (cursor.moveToFirst()) {
            do {
                Comment comment = new Comment(
                        cursor.getInt(cursor.getColumnIndex("newsCardId")),
                        cursor.getInt(cursor.getColumnIndex("commCount")),
                        cursor.getInt(cursor.getColumnIndex("down")),
                        cursor.getInt(cursor.getColumnIndex("up")),
                        cursor.getString(cursor.getColumnIndex("newsCardUploadTime")),
                        cursor.getInt(cursor.getColumnIndex("commentId")),
                        cursor.getString(cursor.getColumnIndex("commContent")),
                        cursor.getString(cursor.getColumnIndex("commentStatus")),
                        cursor.getString(cursor.getColumnIndex("commentUploadTime")),
                        cursor.getInt(cursor.getColumnIndex("userId")),
                        cursor.getString(cursor.getColumnIndex("lastName")),
                        cursor.getString(cursor.getColumnIndex("firstName")),
                        cursor.getString(cursor.getColumnIndex("email")),
                        cursor.getString(cursor.getColumnIndex("usable")),
                        cursor.getString(cursor.getColumnIndex("createDate"))
                );
                commentList.add(comment);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return commentList;
    }
}
