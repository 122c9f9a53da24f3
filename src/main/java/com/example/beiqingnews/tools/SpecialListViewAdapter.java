/*
 * Binds a list of Special items to list rows, each showing a title, a group image and a
 * semi-transparent overlay image. getView reuses rows through a ViewCache tag, clears the image
 * view, sets the title and overlay, and installs a click handler that swaps in the tapped overlay
 * and opens AnimationActivity with the special's id. The group image comes from FileCache or,
 * online and on a miss, from AsyncImageLoader, whose callback caches it and sets it only if the
 * view's tag still names that URL. Specials whose group image equals Path.PATH get no image.
 * setAlpha makes the translucent overlay bitmaps by rewriting every pixel's alpha byte.
 */
package com.example.beiqingnews.tools;

import android.content.Context;
import android.content.Intent;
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
import com.example.beiqingnews.activity.AnimationActivity;
import com.example.beiqingnews.entity.Special;

import java.util.List;

/**
 * ListView适配器
 */
public class SpecialListViewAdapter extends BaseAdapter {
    private List<Special> data;
    private Context context;
    /**
     * 异步加载图片类，你懂的～
     */
    private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
    private FileCache fileCache;
    /**
     * Kept for the noimage drawable, though the rows here leave the view cleared instead of
     * showing it.
     */
    private Bitmap defaultbmp;
    /**
     * The two overlay bitmaps drawn over each special's image: yinying normally, dianji_Bitmap
     * after a tap. Both are shown through setAlpha.
     */
    private Bitmap yinying;
    private Bitmap dianji_Bitmap;
    public void setData(List<Special> data){//数据源是可以改变的，所以提供一个set方法，在更改数据源内容之后调用一下这个方法就OK了
        this.data=data;
        this.notifyDataSetChanged();
    }
    public SpecialListViewAdapter(Context context, List<Special> data) {//adapter的构造函数，将数据源导入进来
        this.data = data;
        this.context=context;
        // All three bitmaps are decoded once here; getView only derives translucent copies from
        // the overlays.
        defaultbmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage);
        yinying=BitmapFactory.decodeResource(context.getResources(), R.drawable.menucell_up);
        dianji_Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_header_bg);
        
        fileCache=new FileCache();
        
    }

    @Override
    public int getCount() {//adapter有多少条数据
        // data must be non-null because its size is read directly.
        return data.size();
    }
    @Override
    public Object getItem(int position) {//position是第几项的意思，这个方法得到该项数据
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {//不需要
        // Positions serve as ids, so an id follows the row slot, not the special.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        // A null convertView means a fresh row is inflated and its ViewCache stored as the tag; a
        // recycled row already carries its ViewCache.
        if (convertView == null) {
            // 将specal_item.xml中定义的布局解析出来。
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.specal_item, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        final Special  special=data.get(position);
        // getGroupImg must not return null, because it is compared with equals just below.
        String imageUrl=special.getGroupImg();
        final ImageView imageView=viewCache.getTv_specal_groupImg();
        // imageUrl_long stays null when the group image equals Path.PATH, meaning the special has
        // no image. In that case no download starts. The tag and the cleared background keep a
        // recycled row from showing the previous special's image.
        String imageUrl_long=null;
        if(!imageUrl.equals(Path.PATH)){
        	imageUrl_long=imageUrl;
        }
        imageView.setTag(imageUrl_long);
        imageView.setBackgroundDrawable(null);
        viewCache.getTv_special_title().setText(data.get(position).getTitle());
        
        
        // With 22, setAlpha computes 22*255/100 = 56 in integer math, so the overlay pixels get
        // alpha 56 of 255. A new bitmap is built on every bind.
        Bitmap b=setAlpha(yinying,22);
        BitmapDrawable bd = new BitmapDrawable(b);
        final ImageView iv_yinying = viewCache.getIv_yinying();
        iv_yinying.setBackgroundDrawable(bd);
        if(b!=null&&!b.isRecycled()){
	        try{
	        }catch(Exception e){}
        }
        

      
        // A new listener is set on every bind, so a recycled row always opens the special it
        // currently shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            // The id is captured when the listener is created, which is during this bind.
            int id=special.getId();
			@Override
			public void onClick(View v) {
		        // Switches the overlay to the tapped bitmap, at the same alpha 56, before the
		        // activity starts.
		        Bitmap b=setAlpha(dianji_Bitmap,22);
		        BitmapDrawable bd = new BitmapDrawable(b);
		       
		        iv_yinying.setBackgroundDrawable(bd);
				Intent intent= new Intent(context,AnimationActivity.class);
				// AnimationActivity receives the special under the extra key "id".
				intent.putExtra("id", id);
				context.startActivity(intent);
		        if(b!=null&&!b.isRecycled()){
			        try{
			        }catch(Exception e){}
		        }
			}
        	
        });
        
      if(this.checkConnection()){//判断网络是否可用
    	  // An image equal to Path.PATH skips both the cache lookup and the download, leaving the
    	  // view cleared.
    	  if(imageUrl.equals(Path.PATH)){//如果这个专题没有图片的话，不设置
    	  }else{
          //检查本地缓存	
          final Bitmap bmpFromSD=fileCache.getBmp(imageUrl_long);
          if(bmpFromSD!=null){
        	  
        	    	// Images are set as the view's background, not its source, matching how the
        	    	// view was cleared earlier.
        	    	BitmapDrawable bitmapDrawable=new BitmapDrawable(bmpFromSD);
	                imageView.setBackgroundDrawable(bitmapDrawable);
               
            }else{//如果没有缓存
              // The image appears only through the callback, which first saves it to the file cache
              // under its URL.
              asyncImageLoader.loadDrawable(imageUrl,
                        new AsyncImageLoader.ImageCallback() {
                            public void imageLoaded(Drawable imageDrawable,
                                    String imageUrl) {
                          //将获取到的drawbale转成bmp,存到sd上。
                            	Bitmap	bmp=drawToBmp(imageDrawable);
                            	// Saving happens before the tag check, so a late result still
                            	// fills the file cache even when the row has moved on.
                            	fileCache.savaBmpData(imageUrl, bmp);
                            	// the row may show another special by now
                            	if(!imageUrl.equals(imageView.getTag())){
                            		return;
                            	}
	                           
                            	  // A null drawable gives a null bmp, so a BitmapDrawable wrapping
                            	  // null is set.
                            	  BitmapDrawable bitmapDrawable=new BitmapDrawable(bmp);
	                               imageView.setBackgroundDrawable(bitmapDrawable);
                               
                            }
                        });
            }}
        }else{
            // Offline, only the file cache is read. The view stays cleared when nothing is
            // cached.
            Bitmap bmpFromSD=fileCache.getBmp(imageUrl_long);
            if(bmpFromSD!=null){
            	BitmapDrawable bitmapDrawable=new BitmapDrawable(bmpFromSD);
            	imageView.setBackgroundDrawable(bitmapDrawable);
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
		   // Accepts only null or a BitmapDrawable; any other Drawable type makes the cast throw.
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
        // A null NetworkInfo, meaning no active network, counts as unavailable.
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
	    // True only when the active network's type name is exactly "WIFI".
	    if (activeNetInfo != null&& activeNetInfo.getTypeName().equals("WIFI")) 
	    {
	        return true;
	    }
    return false;
	}
    /**
     * Caches the row's child views, each looked up by id on first access; the setters let a caller
     * replace a cached view.
     */
    public class ViewCache {
        private View view;
        private TextView tv_special_title;
        private ImageView tv_specal_groupImg;
        private ImageView iv_yinying;
        public ViewCache(View convertView) {
            this.view = convertView;
        }
        public ImageView getIv_yinying(){
            if (iv_yinying == null) {
                iv_yinying = (ImageView) view.findViewById(R.id.iv_yinying);
            }
            return iv_yinying;
        	
        }
        public void setIv_yinying(ImageView iv_yinying){
        	this.iv_yinying =iv_yinying;
        }
        public TextView getTv_special_title(){
            if (tv_special_title == null) {
                tv_special_title = (TextView) view.findViewById(R.id.tv_special_title);
            }
            return tv_special_title;
        	
        }
        public void setTv_special_title(TextView tv_special_title){
        	this.tv_special_title =tv_special_title;
        }
        
        public ImageView getTv_specal_groupImg(){
            if (tv_specal_groupImg == null) {
                tv_specal_groupImg = (ImageView) view.findViewById(R.id.tv_specal_groupImg);
            }
            return tv_specal_groupImg;
        	
        }
        public void setTv_specal_groupImg(ImageView tv_specal_groupImg){
        	this.tv_specal_groupImg =tv_specal_groupImg;
        }
    }
    /**
     * 为背景颜色添加透明度
     * @param sourceImg
     * 原图象
     * @param number
     * 0-100
     * @return
     */
    public static Bitmap setAlpha(Bitmap sourceImg, int number) {
        // One int per pixel: a 100x50 bitmap gives 5000 entries in row-major order.
        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0,
                sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值

        // Maps the 0-100 scale to 0-255 with integer division; values over 100 produce more than a
        // byte and spill past the alpha position once shifted.
        number = number * 255 / 100;
        for (int i = 0; i < argb.length; i++) {
            // Keeps each pixel's RGB bits and replaces its alpha byte with the same value for
            // every pixel.
            argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改最高2位的值
        }
        // Builds a new ARGB_8888 bitmap from the array; the source bitmap passed in is not
        // modified.
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(),
                sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }
}
