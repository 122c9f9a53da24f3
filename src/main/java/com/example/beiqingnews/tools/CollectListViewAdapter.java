/*
 * Fills news rows from the news_item2 layout, one row per News in data, showing title,
 * introduction, upload time, an update count and a logo image. getView reuses row views through a
 * ViewCache kept in each view's tag. It looks up the update count in updateList at the same
 * position. It picks the logo source by connectivity, trying the FileCache, then AsyncImageLoader,
 * then the placeholder bitmap. Images that arrive through loader callbacks are written to the
 * FileCache under their URL, so later calls, including offline ones, can show them without the
 * network.
 */
package com.example.beiqingnews.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.entity.Update;

import java.util.List;

public class CollectListViewAdapter extends BaseAdapter {

     private Context context;
     private List<News> data;
     private List<Update> updateList;
     private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();//异步加载图片
     /**
      * Decoded once in the constructor and shared by every row that has no image to show.
      */
     private Bitmap defaultbmp;
     private FileCache fileCache;
     public CollectListViewAdapter(Context context, List<News> data,List<Update> updateList)
     {
    	 this.data = data;
    	 this.context = context;
    	 this.updateList = updateList;
    	 this.defaultbmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.noimage);
    	 fileCache = new FileCache();
     }
     /**
      * Replaces only the news list and redraws; updateList is kept, so new positions are compared
      * against the old update entries.
      */
     public void setData(List<News> data){
    	 this.data = data;
    	 this.notifyDataSetChanged();
     }
     
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id refers to a different news item after
		// setData changes the list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		// A null convertView means there is no recycled row, so one is inflated and given a
		// ViewCache in its tag; otherwise the tag already holds the ViewCache built for that view.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.news_item2, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		}
		else{
			viewCache = (ViewCache) convertView.getTag();
		}
		News news = data.get(position);
		String imageUrl = news.getLogoImg();
		String titleUrl = news.getTitleImg();
		// The title image is fetched only so its callback can store it in the file cache; nothing
		// in this row displays it.
		asyncImageLoader.loadDrawable(titleUrl, new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				Bitmap bitmap = drawToBmp(imageDrawable);
				fileCache.savaBmpData(imageUrl, bitmap);
			}
		});
	     final ImageView imageView = viewCache.getLv_NewsImageView();
		 // Tagging the image view with this row's logo URL lets the late callback below see
		 // whether the recycled view still belongs to this row.
		 imageView.setTag(imageUrl);
         viewCache.getTv_title().setText(data.get(position).getTitle());
         viewCache.getTv_content().setText(data.get(position).getIntroducation());
         viewCache.getTv_time().setText(data.get(position).getUploadtime());
         // data and updateList are matched by position, not by id. If updateList is shorter, the
         // out-of-range exception is swallowed and the count text stays empty.
         viewCache.getTv_gengxinshuju().setText("");
         try{
	         // The count shows only when the news id equals the tagId of the update at the same
	         // index; for example, news id 7 against an update with tagId 7 and num 3 shows "3".
	         if(data.get(position).getId() == updateList.get(position).getTagId()){
	        	 viewCache.getTv_gengxinshuju().setText(updateList.get(position).getNum()+"");
	         }
         }catch (Exception e) {
		}
        
         // When online, the file cache is tried first and the network loader only on a miss. When
         // offline, only the file cache is used, and the placeholder shows when it has nothing.
         if(checkConnection()){
		      Bitmap bmp = fileCache.getBmp(imageUrl);
		      if(bmp != null){
		    	  imageView.setImageBitmap(bmp);
		    	  try{
			    	  if(bmp != null){
			    		  bmp.isRecycled();
			    	  }
		    	  }catch (Exception e) {
				} 
		      }else{
		    	  // A non-null return is treated as an image available at once and shown now; a
		    	  // null return shows the placeholder until the callback fires.
		    	  Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
						
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							Bitmap bitmap = drawToBmp(imageDrawable);
							fileCache.savaBmpData(imageUrl, bitmap);
							// the row may show another news by now
							if(!imageUrl.equals(imageView.getTag())){
								return;
							}
							imageView.setImageBitmap(bitmap);
							// drawToBmp gives null for a null drawable, so the view is first set
							// to no bitmap and then to the placeholder.
							if(imageDrawable == null){
								imageView.setImageBitmap(defaultbmp);
							}
						}
					});
				if(cachedImage == null){
					imageView.setImageBitmap(defaultbmp);
				}else{
					Bitmap bitmap = drawToBmp(cachedImage);
					imageView.setImageBitmap(bitmap);
				}
		      }
	     
         }else{
        	 Bitmap bmp = fileCache.getBmp(imageUrl);
        	 if(bmp != null){
        		 imageView.setImageBitmap(bmp);
        	 }else{
        		 imageView.setImageBitmap(defaultbmp);
        	 }
        	 
         }
        
    	 return convertView;
	}
	
	/**
	 * Looks up each child view with findViewById only on first use and keeps it, so a recycled row
	 * pays each lookup once.
	 */
	public class ViewCache{
		 private View view;
		 private TextView tv_title;
	     private TextView tv_time;
	     private TextView tv_content;
	     private TextView tv_gengxinshuju;
	     private ImageView lv_NewsImageView;
	     
	     public ViewCache(View v){
	    	 this.view = v;
	     }
	     public TextView getTv_gengxinshuju()
	     {
	         if(tv_gengxinshuju == null)
	         {
	           tv_gengxinshuju = (TextView) view.findViewById(R.id.tv_gengxinshuju);
	         }
	         return tv_gengxinshuju;
	     }
	     public void setTv_gengxinshuju(TextView tv_gengxinshuju)
	     {
	         this.tv_gengxinshuju = tv_gengxinshuju;
	     }
         public TextView getTv_time()
         {
         if(tv_time == null)
         {
           tv_time = (TextView) view.findViewById(R.id.tv_news_time);
         }
         return tv_time;
       }
       public void setTv_time(TextView tv_time)
       {
         this.tv_time = tv_time;
       }
	     
		public TextView getTv_title(){
			if(tv_title == null){
				tv_title = (TextView) view.findViewById(R.id.tv_news_title);
			}
			return tv_title;
		}
		public TextView getTv_content(){
			if(tv_content == null){
				tv_content = (TextView) view.findViewById(R.id.tv_news_content);
			}
			return tv_content;
		}
		public ImageView getLv_NewsImageView(){
			if(lv_NewsImageView == null){
				lv_NewsImageView = (ImageView) view.findViewById(R.id.image);
			}
			return lv_NewsImageView;
		}
	 }
	
	//将Drawable对象转成Bitmap对象
	public Bitmap drawToBmp(Drawable d){
		// Returns null for null input; any drawable that is not a BitmapDrawable fails the cast
		// with a ClassCastException.
		Bitmap bitmap = null;
		if(d != null){
			 BitmapDrawable bd = (BitmapDrawable) d;
			 bitmap = bd.getBitmap();
		}
		return bitmap;
	}
	
	//检测网络是否可用
		public boolean checkConnection(){
			// Reports true only when there is an active network and it says it is available; with
			// no active network the result is false.
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo info = connectivity.getActiveNetworkInfo();
		    if(info != null){
		    	return info.isAvailable();
		    }
		    return false;
		}
		
		public boolean isWifi(Context mContext) {    
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);    
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();    
			// Matches the active network's type name against WIFI, so a mobile or missing network
			// gives false.
			if (activeNetInfo != null && activeNetInfo.getTypeName().equals("WIFI")) {    
			return true;    
			}    
			return false;    
		} 

}
