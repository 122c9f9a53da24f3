/*
 * Supplies a ViewPager with one page per News item, each page a news_head layout whose image view
 * shows the news title image. Each page's image comes from FileCache, or online on a miss from
 * AsyncImageLoader, whose callback caches it and sets it as the view's background. Tapping a page
 * builds a NewsCardActivity for a copy of that news, records it by position in a map, and starts a
 * rotation through the shared RotateAnimationUtil. removeHeader later walks that map and calls
 * delHeadView on each recorded card.
 */
package com.example.beiqingnews.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.activity.NewsCardActivity;
import com.example.beiqingnews.animation.RotateAnimationUtil;
import com.example.beiqingnews.entity.News;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ViewPagerAdapter
 * 
 * 适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

	// 封装轮播图片URL
	private List<News> imageInfosShow;
	private LayoutInflater inflater;
	private Bitmap defaultbmp;
	private FileCache fileCache;
	private AsyncImageLoader asyncImageLoader;
	private RotateAnimationUtil rotateAnimationUtil;
	private Context context;

	/**
	 * Holds the card built for each tapped page, keyed by position; a second tap on the same
	 * position replaces the earlier entry.
	 */
	private Map<Integer,NewsCardActivity> map;	

	/**
	 * Replaces the list and tells the ViewPager to refresh.
	 */
	public void setData(List<News> data) {// 数据源是可以改变的，所以提供一个set方法，在更改数据源内容之后调用一下这个方法就OK了
		this.imageInfosShow = data;
		this.notifyDataSetChanged();
	}

	/**
	 * The inflater, context and animation helper are supplied by the caller; decodeResource for
	 * the placeholder runs once here.
	 */
	public ViewPagerAdapter(List<News> imageInfosShow, LayoutInflater inflater,  Context context,RotateAnimationUtil rotateAnimationUtil) {
		this.imageInfosShow = imageInfosShow;
		this.inflater = inflater;
		this.context=context;
		fileCache=new FileCache();
		asyncImageLoader = new AsyncImageLoader();
		this.rotateAnimationUtil=rotateAnimationUtil;
		defaultbmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage);
		map=new HashMap<Integer,NewsCardActivity>();
	}

	/**
	 * Removes exactly the view instantiateItem returned, because that view is the page's key
	 * object.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageInfosShow.size();
	}

	/**
	 * The page key is the inflated layout itself, so a page matches only its own view.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(View view, final int position) {
		// The list must hold this position, since the item is read directly.
		final News news = imageInfosShow.get(position);
		View imageLayout = inflater.inflate(R.layout.news_head, null);
		 final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image1);
		 final String imgUrl = news.getTitleImg();
		 final int id = news.getId();
		 // The card gets a separate News object built from this item's fields, so it does not
		 // share the adapter's list element.
		 final News newsCopy=new News(news.getId(),news.getIntroducation(),news.getLogoImg(),news.getTitle(),news.getTitleImg(),news.getUpToHead(),news.getUploadtime());
		 imageView.setTag(imgUrl);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NewsCardActivity newsCardActivity=new NewsCardActivity(context,newsCopy);
					 // Later taps on the same position overwrite this entry.
					 map.put(position, newsCardActivity);
					rotateAnimationUtil.applyRotateAnimation(1, 0, 90);
				}
			});
		 // Online, a cached image is used without downloading; only a miss goes to
		 // AsyncImageLoader.
		 if(this.checkConnection()){//判断网络是否可用
			 //检查本地缓存	
			 final Bitmap bmpFromSD=fileCache.getBmp(imgUrl);
			 if(bmpFromSD!=null){   
				 BitmapDrawable bitmapDrawable=new BitmapDrawable(bmpFromSD);
	                imageView.setBackgroundDrawable(bitmapDrawable);
	               if(bmpFromSD!=null&&!bmpFromSD.isRecycled()){
	        	        try{
	        	        }catch(Exception e){}
	                } 
	            }else{//如果没有缓存
	              // The callback sets the background without comparing the view's tag, so it
	              // writes into whichever view it captured.
	              asyncImageLoader.loadDrawable(imgUrl,new AsyncImageLoader.ImageCallback() {
	                            public void imageLoaded(Drawable imageDrawable,String imageUrl) {
	                          //将获取到的drawbale转成bmp,存到sd上。
	                            	Bitmap	bmp=drawToBmp(imageDrawable);
	                            	// The downloaded image is cached under its URL before it is
	                            	// shown.
	                            	fileCache.savaBmpData(imageUrl, bmp);
	    					       
	                            	// A null drawable gives a null bmp here, and the check below
	                            	// then puts in the placeholder.
	                            	BitmapDrawable bitmapDrawable=new BitmapDrawable(bmp);
	                                 imageView.setBackgroundDrawable(bitmapDrawable);
	                         //将drawable填入imageView
	                                    if(imageDrawable==null){
	                                    	BitmapDrawable defaultDrawable=new BitmapDrawable(defaultbmp);
	                                     imageView.setBackgroundDrawable(defaultDrawable);
	                                    }
	                                
	                            }
	                        });
	            }
		 }
		else{
	            // Offline with nothing cached, the page keeps the layout's own background.
	            Bitmap bmpFromSD=fileCache.getBmp(imgUrl);
	            if(bmpFromSD!=null){
	            	BitmapDrawable bitmapDrawable=new BitmapDrawable(bmpFromSD);
	                imageView.setBackgroundDrawable(bitmapDrawable);
	            }
	        }
		((ViewPager) view).addView(imageLayout, 0);
		// The same layout added to the ViewPager is returned as the page key, which
		// isViewFromObject and destroyItem rely on.
		return imageLayout;
	}
	/**
	 * 将drawable转成bmp
	 * @param d
	 * @return
	 */
	public Bitmap drawToBmp(Drawable d){
		   // Only null or a BitmapDrawable is accepted; other Drawable types fail the cast.
		   Bitmap bitmap =null;
		if(d!=null){
			   BitmapDrawable bd = (BitmapDrawable)d;
			    bitmap = bd.getBitmap();
		}
        return bitmap;
	}
	
    /**
     * 描述：获取网络状态(false为不可用，true为可用)
     * 如果为空就检测为不可用
     */
    public boolean checkConnection(){
        // No active network yields null info and is reported as unavailable.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    if (info != null) {
	        return info.isAvailable();
	    }
	    return false;
    }
    /**
     * 功能：判断是否是wifi连接
     */
    public boolean isWifi(Context mContext) 
    {
	    ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	    // Compares the type name to exactly "WIFI"; no active network returns false.
	    if (activeNetInfo != null&& activeNetInfo.getTypeName().equals("WIFI")) 
	    {
	        return true;
	    }
    return false;
	}
    
    /**
     * Calls delHeadView on every card recorded by page taps; the map keeps its entries afterwards.
     */
    public void removeHeader() {// 去掉炫彩页的添加的头部
		Object []keys=map.keySet().toArray();
	// The key snapshot and map.size() match because the map is not changed inside the loop.
	for(int i=0;i<map.size();i++){
		map.get(keys[i]).delHeadView();
	}
		
	}
}
