/*
 * Loads cached rows from a local SQLite database into entity lists, turning every row of the news
 * table into a News and every row of the special table into a Special. Each call closes both the
 * cursor and the database it was given, so the caller must pass a freshly opened database every
 * time.
 */
package com.example.beiqingnews.tools;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.entity.Special;

import java.util.ArrayList;
import java.util.List;

public class LocalCache {
          private List<News> list_news = null;
          private List<Special> list_special = null;
          
          /*
	       * 从缓存（数据库）中提取新闻
	       * */
		public List<News> getNews(SQLiteDatabase db){
			// Null for every query argument selects all columns of every row, with no filter or
			// ordering.
			Cursor cursor = db.query("news", null, null, null, null, null, null);
			try{
				  // A new list is made on each call; if reading a row throws, the error is
				  // swallowed and the rows read so far are returned.
				  list_news = new ArrayList<News>();
			      while(cursor.moveToNext()){
			      	   int id = cursor.getInt(cursor.getColumnIndex("id"));
			      	   String introducation = cursor.getString(cursor.getColumnIndex("introducation"));
			      	   String logoImg = cursor.getString(cursor.getColumnIndex("logoImg"));
			      	   String title = cursor.getString(cursor.getColumnIndex("title"));
			      	   String titleImg = cursor.getString(cursor.getColumnIndex("titleImg"));
			      	   int upToHead = cursor.getInt(cursor.getColumnIndex("upToHead"));
			      	   String uploadTime = cursor.getString(cursor.getColumnIndex("uploadtime"));
			      	   list_news.add(new News(id, introducation, logoImg, title, titleImg, upToHead, uploadTime));
			        }
			}catch(Exception e){
			    
			}finally{
				cursor.close();
				db.close();
			}
			return list_news;
		}
		
				  
		/*
		 * 从数据库中查询专题信息
		 *  
		 * */
		public List<Special> getSpecial(SQLiteDatabase db){
			 Cursor cursor = db.query("special", null, null, null, null, null, null);
		     try{
		    	  // As with news, a fresh list per call, and a failure part way through returns
		    	  // only the rows already read.
		    	  list_special = new ArrayList<Special>();
			      while(cursor.moveToNext()){
			      	   int id = cursor.getInt(cursor.getColumnIndex("id"));
			      	   String groupImg = cursor.getString(cursor.getColumnIndex("groupImg"));
			      	   String title = cursor.getString(cursor.getColumnIndex("title"));
			      	   String uploadTime = cursor.getString(cursor.getColumnIndex("uploadTime"));
			      	   list_special.add(new Special(id, groupImg, title, uploadTime));
			        }
		     }catch(Exception e){
				    
			    }finally{
				   cursor.close();
				   db.close();
			    }
		    return list_special;
		}
}
