/*
 * Binds a list of News items to list rows that show the title, the introduction, the upload time
 * and a logo image. getView reuses recycled rows through a ViewCache kept as the row's tag, then
 * fills the text and picks the image source by network state. Online it reads FileCache first,
 * then asks AsyncImageLoader, whose callback saves the image to FileCache and draws it only if the
 * row's ImageView tag still holds that URL. A noimage placeholder, decoded once in the
 * constructor, fills rows that have no image.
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

import java.util.List;

public class NewsListViewAdapter extends BaseAdapter {   
    /**
     * The adapter keeps the given list itself, so it must not be null: getCount and getView read
     * it directly.
     */
    private List<News> data;
    private Context context;
    /**
     * 异步加载图片类，你懂的～
     */
    private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
    private FileCache fileCache;
    /**
     * Placeholder decoded once and shared by every row, both when no cached image exists and when
     * a download yields nothing.
     */
    private Bitmap defaultbmp;
    /**
     * Replaces the backing list and asks the attached list to redraw; callers must go through here
     * after swapping data so the row count and contents agree.
     */
    public void setData(List<News> data){//数据源是可以改变的，所以提供一个set方法，在更改数据源内容之后调用一下这个方法就OK了
        this.data=data;
        this.notifyDataSetChanged();
    }
    /**
     * Runs decodeResource and builds the FileCache once, so getView only reuses them.
     */
    public NewsListViewAdapter(Context context, List<News> data) {//adapter的构造函数，将数据源导入进来
        this.data = data;
        this.context=context;
        defaultbmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage);
        fileCache=new FileCache();
        
    }

    @Override
    public int getCount() {//adapter有多少条数据

        return data.size();
    }
    @Override
    public Object getItem(int position) {//position是第几项的意思，这个方法得到该项数据
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {//不需要
        // Positions serve as ids, so ids change whenever the list is reordered or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        // A null convertView means no recycled row exists: inflate one and attach a ViewCache as
        // its tag. Otherwise the tag already holds the ViewCache made for this row view.
        if (convertView == null) {
            // 将news_item.xml中定义的布局解析出来。
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent creates the row without attaching it; the ListView
            // attaches it itself.
            convertView = inflater.inflate(R.layout.news_item, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        final News  news=data.get(position);
        String imageUrl=news.getLogoImg();
        final ImageView imageView=viewCache.getLv_NewsImageView();
        // The tag records which URL this row currently wants; the download callback compares
        // against it because the row may have been recycled for another item before the image
        // arrives.
        imageView.setTag(imageUrl);
        //设置文字文字
        viewCache.getTv_title().setText(data.get(position).getTitle());
                
        viewCache.getTv_content().setText(data.get(position).getIntroducation());
        
        viewCache.getTv_time().setText(data.get(position).getUploadtime());
        
      // With a network, the file cache is tried first and a download starts only on a miss.
      // Without one, only the file cache is read, and the placeholder shows when nothing is
      // cached.
      if(this.checkConnection()){//判断网络是否可用
          //检查本地缓存	
    	  final Bitmap bmpFromSD=fileCache.getBmp(imageUrl);
    	  // A cached bitmap is shown at once and no download starts.
    	  if(bmpFromSD!=null){   
    		  imageView.setImageBitmap(bmpFromSD);
               if(bmpFromSD!=null&&!bmpFromSD.isRecycled()){
        	        try{
        	        }catch(Exception e){}
                }
               
            }else{//如果没有缓存
              // A non-null return is shown immediately after conversion; a null return shows the
              // placeholder, and a later callback for this URL may replace it.
              Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
                        new AsyncImageLoader.ImageCallback() {
                            public void imageLoaded(Drawable imageDrawable,
                                    String imageUrl) {
                          //将获取到的drawbale转成bmp,存到sd上。
                            	Bitmap	bmp=drawToBmp(imageDrawable);
                            	// The image is cached under its URL before the tag check, so even
                            	// a stale download still fills the file cache for later binds.
                            	fileCache.savaBmpData(imageUrl, bmp);
                            	// the row may show another news by now
                            	if(!imageUrl.equals(imageView.getTag())){
                            		return;
                            	}
                            	  // A null drawable makes bmp null, so the row is first cleared
                            	  // and then given the placeholder below.
                            	  imageView.setImageBitmap(bmp);
	                           //将drawable填入imageView
                                    if(imageDrawable==null){
                                    	imageView.setImageBitmap(defaultbmp);
                                    }
                               
                            }
                        });
                
              if(cachedImage==null){
      		//将nopic填入imageView
            	  imageView.setImageBitmap(defaultbmp);
      	}else{
                  Bitmap bmp=drawToBmp(cachedImage);
                	imageView.setImageBitmap(bmp);
                    
              }
            }
        }else{
            Bitmap bmpFromSD=fileCache.getBmp(imageUrl);
            if(bmpFromSD!=null){
                imageView.setImageBitmap(bmpFromSD);
            }else{
                imageView.setImageBitmap(defaultbmp);
            }
        }
   
        return convertView;
    }
	/**
	 * 将drawable转成bmp
	 * @param d
	 * @return
	 */
	public Bitmap drawToBmp(Drawable d){
		   // d must be null or a BitmapDrawable, since the cast fails for any other Drawable type;
		   // null input returns null.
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
        // No active network gives null NetworkInfo, which is treated as offline.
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
	    // Only an exact type name of "WIFI" counts; any other type, or no active network, returns
	    // false.
	    if (activeNetInfo != null&& activeNetInfo.getTypeName().equals("WIFI")) 
	    {
	        return true;
	    }
    return false;
	}
    /**
     * Holds one row's view and looks up each child view by id on first access, keeping it so later
     * binds of the same recycled row skip findViewById.
     */
    public class ViewCache {
        private View view;
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_time;
        private ImageView lv_NewsImageView;

        public ViewCache(View convertView) {
            this.view = convertView;
        }
        public TextView getTv_time(){
            if (tv_time == null) {
                tv_time = (TextView) view.findViewById(R.id.tv_news_time);
            }
            return tv_time;
        	
        }
        public void setTv_time(TextView tv_time){
        	this.tv_time =tv_time;
        }
  
        public TextView getTv_title() {//对一项布局中的标题栏对象进行管理，并返回该对象
            if (tv_title == null) {
                tv_title = (TextView) view.findViewById(R.id.tv_news_title);
            }
            return tv_title;
        }

        public TextView getTv_content() {//对一项布局中的新闻简介对象进行管理，并返回该对象
            if (tv_content == null) {
                tv_content = (TextView) view.findViewById(R.id.tv_news_content);
            }
            return tv_content;
        }
        public ImageView getLv_NewsImageView() {//对一项布局中的新闻图片对象进行管理，并返回该对象
            if (lv_NewsImageView == null) {
                lv_NewsImageView = (ImageView) view.findViewById(R.id.image);
            }
            return lv_NewsImageView;
        }
     
    }
}
