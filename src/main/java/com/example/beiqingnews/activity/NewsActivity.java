/*
 * Runs a news list screen inside a host Activity passed in as context. It loads a header carousel
 * and a paged news list for the channel id from the intent: from the server when a connection is
 * detected, from DBHelper otherwise. The constructor wires the views and calls asynchronous(),
 * whose worker thread fills list_head and list_news before Loadinghandler builds the views on the
 * main thread, stores the fresh rows and starts the carousel. Pull-to-refresh and load-more run
 * their requests on threads and hand the results back through handlers. The wangluochaoshi flag,
 * set false whenever a request throws, decides whether the list or the retry text is shown.
 */
package com.example.beiqingnews.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beiqingnews.R;
import com.example.beiqingnews.animation.RotateAnimationUtil;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.tools.AsyncImageLoader;
import com.example.beiqingnews.tools.DetectTheNetwork;
import com.example.beiqingnews.tools.FileCache;
import com.example.beiqingnews.tools.Network;
import com.example.beiqingnews.tools.NewsListViewAdapter;
import com.example.beiqingnews.tools.Path;
import com.example.beiqingnews.tools.ViewPagerAdapter;
import com.example.beiqingnews.utils.CardDBHelper;
import com.example.beiqingnews.utils.DBHelper;
import com.example.beiqingnews.utils.GetPostUtils;
import com.example.beiqingnews.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Not an Activity itself: every view lookup casts context to Activity, so context must be one.
 */
@SuppressLint("NewApi")
public class NewsActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener {
	private TextView tv_lianjiechaoshi;
	private ImageView hongdian;
	private NewsListViewAdapter newsListViewAdapter;
	private Button btn_news_menu_up;
	private Button btn_news_menu_down;
	private XListView mListView;
	private LinearLayout right_LinearLayout;
	private Button btn_newscard_back_button;
	private Handler handler;
	private List<News> list_head = null;
	private List<News> list_news = null;
	/**
	 * Body returned by the getUpdate.do post in connect(); only the exact string "YES" lets
	 * initView show hongdian.
	 */
	private String update;

	/**
	 * 1-based page of the news list; onRefresh resets it to 1 and onLoadMore raises it before each
	 * request.
	 */
	private int page = 1;
	private Network network;
	private LayoutInflater inflater;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Channel id from the intent; 0 selects the all-news endpoints and any other value the per-id
	 * ones, and it keys the rows kept in DBHelper.
	 */
	private int id=0;

	private List<News> cardList = null;
	private SharedPreferences sp;
	private String email;

	private ProgressDialog dialog;
	private FileCache fileCache;


	/**
	 * Reset to true before each request and set false when one throws; it picks between building
	 * the list and showing the retry text.
	 */
	boolean wangluochaoshi = true;
	private Context context;
	private TextView tv_news_title;
	private RotateAnimationUtil rotateAnimationUtil;
	NewsCardActivity newsCardActivity;
	private DetectTheNetwork detectTheNetwork;
	private DBHelper dbHelper;
	private Bitmap defaultbmp;
	private ViewPagerAdapter adapter;

	/**
	 * 异步加载数据
	 */
	private Handler Loadinghandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs on the thread that built this object, only after the worker's getConnection()
			// has returned, so the lists are already filled.
			if (msg.what == 0) {
				tv_lianjiechaoshi = (TextView) ((Activity) context).findViewById(R.id.tv_news_lianjiechaoshi);
				initView();
				if (wangluochaoshi) {
					tv_lianjiechaoshi.setVisibility(View.GONE);
					// 获取head中的数据
					getDatas();
					// Rows are rewritten only when online; offline they were just read from
					// DBHelper.
					if (detectTheNetwork.checkConnection()|| detectTheNetwork.isWifi(context)) {
						dbHelper.delNewsId(id);
						dbHelper.insertNewsHead(list_head, id);
						dbHelper.insertNews(list_news, id);

					} else {
						Toast.makeText(context, "未检测到网络", 1000).show();
					}

				} else {
					tv_lianjiechaoshi.setVisibility(View.VISIBLE);
					tv_lianjiechaoshi.setText(Html.fromHtml("<u>网络不给力,点击重新加载!</u>"));
					lianJieChaoShi();
				}
				// Dismissed in both branches, so the dialog from asynchronous() also closes when
				// the retry text is shown.
				dialog.dismiss();
			}
		};
	};

	  private ViewPager mViewPager;
	  /**
	   * Carousel items, built by getDatas() from the head rows; ViewPagerTask cycles through them.
	   */
	  List<News> imageInfosShow = new ArrayList<News>();
	  private View news_head;
	  private Handler mHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				// Moves the pager on this handler's thread, because ViewPagerTask only computes
				// currentItem on the executor thread.
				mViewPager.setCurrentItem(currentItem);
			};		
	  };
		
	  
	  /**
	   * Carousel page index, written by ViewPagerTask and by onPageSelected when the user swipes,
	   * so auto-scroll continues from the page in view.
	   */
	  private int currentItem;
	 
	  private ScheduledExecutorService scheduledExecutorService;
	  
	  /**
	   * One dot per carousel item in the same order, so a page index is also a dot index.
	   */
	  private ArrayList<View> dots = new ArrayList<View>();
	  private int oldPosition = 0;

		/**
	 * item 添加数据后的通知
	 */
	private Handler onLoadMore = new Handler() {
		// what 0 means the next page brought rows, which are appended and shown; 1 means it
		// brought none and is shown as no more data.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				list_news.addAll((List<News>) msg.obj);
				newsListViewAdapter.notifyDataSetChanged();
				stopLoading();
			} else if (msg.what == 1) {
				// 没加载到更多数据
			
				stopLoading();
				Toast.makeText(context, "没有更多数据了", 1000).show();
			}
		};
	};

	  
	  private class ViewPagerTask implements Runnable{

			@Override
			public void run() {
				// Wraps around: with 3 items, index 2 becomes (2+1)%3 = 0. With no items the
				// modulo divides by zero, and the thrown exception ends the task's later runs.
				currentItem = (currentItem + 1)% imageInfosShow.size();
				 mHandler.obtainMessage().sendToTarget();
			}
			  
		  }
	  
	  public NewsActivity(){
		  
	  }
	  public NewsActivity(Context context, RotateAnimationUtil rotateAnimationUtil) {
			this.context = context;
			this.rotateAnimationUtil = rotateAnimationUtil;
			detectTheNetwork = new DetectTheNetwork(context);
			//位置访问网络的报错
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build();
					// permitAll with penaltyLog lets disk and network work on the main thread; the
					// detected cases are only logged, never fatal.
					StrictMode.setThreadPolicy(policy);
					// A leaked SQLite or closable object is only logged: the helpers are never
					// closed.
					StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
					.penaltyLog().build();
					StrictMode.setVmPolicy(vmPolicy);
					sp = context.getSharedPreferences("USERS", Context.MODE_PRIVATE);
					// With no stored email the getUpdate.do post is skipped, hongdian is left
					// alone and the down button shows a sign-in prompt.
					email=sp.getString("email", "");
					fileCache = new FileCache();
				
					right_LinearLayout = (LinearLayout)((Activity)context).findViewById(R.id.right_LinearLayout);	
					right_LinearLayout.setVisibility(View.VISIBLE);
					
					dbHelper = new DBHelper(context);
					btn_newscard_back_button = (Button)((Activity)context).findViewById(R.id.btn_newscard_back_button);
					btn_newscard_back_button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Turns the view back from the card (0 to -90 degrees), the reverse of
							// the turn in onItemClick.
							rotateAnimationUtil.applyRotateAnimation(-1, 0.0f, -90.0f);
							// Each removal is caught on its own, so a failure in one, such as
							// newsCardActivity still null before any row was opened, does not skip
							// the other.
							try{
								newsCardActivity.delHeadView();
							}catch(Exception e){
								
							}
							try{
								adapter.removeHeader();
							}catch(Exception e){
								
							}
						}
					});
					network = new Network();
					inflater = ((Activity)context).getLayoutInflater();
					asyncImageLoader = new AsyncImageLoader();
					// getInt gives 0 when the extras hold no "id", which selects the all-news
					// endpoints.
					id = ((Activity)context).getIntent().getExtras().getInt("id");
					
					
					// Inflated once here; initView adds it as the list header only when list_head
					// has rows.
					news_head = inflater.inflate(R.layout.news_head, null);
					  mViewPager = (ViewPager) news_head.findViewById(R.id.vp_guanggao);
					  mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							
							@Override
							public void onPageSelected(int arg0) {
								
								// Swaps the highlight from the previous dot to the selected one,
								// relying on dots having one entry per page.
								dots.get(oldPosition).setBackgroundResource(R.drawable.dark_dot);	
								dots.get(arg0).setBackgroundResource(R.drawable.page_indicator_focused);
								oldPosition = arg0;
								currentItem = arg0;
							}
							
							@Override
							public void onPageScrolled(int arg0, float arg1, int arg2) {
								
							}
							
							@Override
							public void onPageScrollStateChanged(int arg0) {
								
								
							}
						});		  		
					// Called last, once the pager and its listener exist, because Loadinghandler
					// later fills that pager.
					asynchronous();
	  }
	  
	  public void asynchronous() {
			dialog = ProgressDialog.show(context, "正在加载数据", "请稍后...");
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						android.os.Message message = new android.os.Message();
						message.what = 0;
						getConnection();
						// Sent only after getConnection() returns, so the handler reads the lists
						// that call filled.
						Loadinghandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			
		}
	  

	public void getDatas() {
		// Each head row with getUpToHead()==1 is copied field by field into a new News; rows
		// without that flag stay out of the carousel.
		for(int i=0;i<list_head.size();i++){
			if(list_head.get(i).getUpToHead()==1){
				 News news = new News();
				 news.setTitleImg(list_head.get(i).getTitleImg());
				 news.setId(list_head.get(i).getId());
				 news.setIntroducation(list_head.get(i).getIntroducation());
				 news.setLogoImg(list_head.get(i).getLogoImg());
				 news.setTitle(list_head.get(i).getTitle());
				 news.setUploadtime(list_head.get(i).getUploadtime());
				 imageInfosShow.add(news);
			}
		}
		initDots();
		adapter = new ViewPagerAdapter(imageInfosShow,inflater,context,rotateAnimationUtil);
		mViewPager.setAdapter(adapter); 
		// Auto-scroll starts only after the adapter is set, because its first tick moves the
		// pager.
		vpChangeTask();
		
    }


	private void initDots() {
		LinearLayout ll_vp_point = (LinearLayout) news_head.findViewById(R.id.ll_vp_point);
		for (int i = 0; i < imageInfosShow.size(); i++) {
			ImageView iv_image = (ImageView) inflater.inflate(R.layout.item_dots, null);
			// The first dot starts highlighted to match page 0; onPageSelected moves the highlight
			// later.
			if(i == 0){
				iv_image.setBackgroundResource(R.drawable.page_indicator_focused);
			}
			iv_image.setTag(imageInfosShow.get(i));
			ll_vp_point.addView(iv_image);
			dots.add(iv_image);
		}
	}


	private void vpChangeTask() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First move after 2 s, then 6 s after each move ends, all on one thread.
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 6, TimeUnit.SECONDS);
	}

	/**
	 * Ends the carousel's executor; the host activity calls it when it is destroyed.
	 */
	public void stopViewPagerTask() {
		if (scheduledExecutorService != null) {
			// Stops later scheduled moves; without it the executor thread keeps posting to
			// mHandler.
			scheduledExecutorService.shutdown();
		}
	}

	
	public Bitmap drawToBmp(Drawable d) {
		Bitmap bitmap = null;
		// Null in gives null out; any Drawable that is not a BitmapDrawable throws
		// ClassCastException.
		if (d != null) {
			BitmapDrawable bd = (BitmapDrawable) d;
			bitmap = bd.getBitmap();
		}
		return bitmap;
	}
	

	public void initView() {

		btn_news_menu_down = (Button)((Activity)context).findViewById(R.id.btn_news_menu_down);
		btn_news_menu_up = (Button)((Activity)context).findViewById(R.id.btn_news_menu_up);
		hongdian = (ImageView)((Activity)context).findViewById(R.id.hongdian);
		//判断网络并且在标签没更新的情况下不显示红点
		if(detectTheNetwork.checkConnection()|| detectTheNetwork.isWifi(context)){
			if (email.length() > 0) {
				if ("YES".equals(update)) {
					hongdian.setVisibility(View.VISIBLE);
				} else {
					hongdian.setVisibility(View.GONE);
				}
			}
		}
		
		 //采集和订阅事件
		btn_news_menu_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the collect screen clears hongdian; without an email a dialog asks the
				// user to register and log in instead.
				if(email.length() > 0){
				  hongdian.setVisibility(View.GONE);
				  Intent intent = new Intent(context, CollectAndCardActivity.class);
				  intent.putExtra("id", id);
			     ((Activity)context).startActivityForResult(intent, 1);
			     ((Activity)context).overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
				}else{
		        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("您必须先注册,登录才能查看收藏的新闻标签");
					builder.setTitle("提示");
					builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							});
					AlertDialog alertDialog = builder.create();
					// Not cancelable, so only the OK button closes it.
					alertDialog.setCancelable(false);
					alertDialog.show();
		           }
			}
			
		});
		btn_news_menu_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
       
				Intent intent = new Intent(context, SpecialActivity.class);
		     	   	 
				context.startActivity(intent);
				
			}
		});

		mListView = (XListView)((Activity)context).findViewById(R.id.xListView_news);
	
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		SharedPreferences sharedPreferences=context.getSharedPreferences("TIME", Context.MODE_PRIVATE);
  	    String time=sharedPreferences.getString("time", "");	
		mListView.setRefreshTime(time);
		// After a failed load no adapter is created here and newsListViewAdapter stays null;
		// onRefresh checks that null to rebuild through Loadinghandler.
		if (wangluochaoshi) {
			newsListViewAdapter = new NewsListViewAdapter(context, list_news);

			if (list_head.size() > 0) {
				// Not selectable: a tap on the header is not a news row.
				mListView.addHeaderView(news_head, null, false);
			}else{
				news_head.setVisibility(View.GONE);
			}
			mListView.setAdapter(newsListViewAdapter);
		} 

		
		mListView.setXListViewListener(this);
		// Main-thread handler that onRefresh uses to delay the fetch and to post its result back.
		handler = new Handler();
	}

	private void onLoad() {
		SharedPreferences sharedPreferences=context.getSharedPreferences("TIME", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor=sharedPreferences.edit();
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		// Month, day and 24-hour time with no year; this text is shown as the last refresh time.
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm:ss");
		String date=formatter.format(curDate);
		editor.putString("time", date);
		// commit() writes at once, so the read-back below sees the new time.
		editor.commit();
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(sharedPreferences.getString("time", date));
	}
	
	/**
	 * Ends both indicators without recording a refresh time, unlike onLoad.
	 */
	private void stopLoading() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		//判断网络
		if (detectTheNetwork.checkConnection() || detectTheNetwork.isWifi(context)) {			
		// After 2000 ms request() fetches on a thread and the main thread shows the result. A list
		// that the failed first load never showed is shown as the first load shows it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Back to page 1, so the next load-more after a refresh asks for page 2.
						page = 1;
						wangluochaoshi = true;
						request();
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (newsListViewAdapter == null) {
									Loadinghandler.sendEmptyMessage(0);
								} else {
									newsListViewAdapter.setData(list_news);
								}
								onLoad();
							}
						});
					}
				}).start();
			}
		}, 2000);
		}else{
			// Offline the indicators still stop, and the refresh time is still recorded.
			onLoad();
			Toast.makeText(context, "网络不可用", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sets list_news to the response for the current page; onLoadMore appends it to the list
	 * shown. id 0 uses the all-news endpoint.
	 */
	private void onLoadMorerequest(){
		try {
			if(id==0){
			list_news = network.getContentNews(
					Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/getAllNews/" + page
							+ ".do");
	
			}else{
				list_news = network.getContentNews(
						Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/getNews1/"+id+"/" + page
								+ ".do");
			}
		} catch (Exception e) {
			// On a throw list_news keeps the page already shown, which onLoadMore reads as no new
			// rows.
			wangluochaoshi = false;
			System.out.println("----3-标签网络超时------");
		}
	}
	
	 
	@Override
	public void onLoadMore() {

		if (detectTheNetwork.checkConnection() || detectTheNetwork.isWifi(context)) {			
	    // Raised before the request, so the first load-more after page 1 asks for page 2.
	    page++;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				android.os.Message message = new android.os.Message();
				message.what = 0;
				// onLoadMorerequest swaps in the next page; it goes to the handler, which appends
				// it to the list shown. A page with no rows is reported as no more data.
				List<News> shown = list_news;
				onLoadMorerequest();
				message.obj = list_news;
				// Restoring the saved reference keeps list_news as the list shown, into which the
				// handler then appends.
				list_news = shown;
			 // The same reference means the request threw and never replaced list_news; both that
			 // case and an empty page send what 1.
			 if(message.obj == shown || ((List<?>) message.obj).isEmpty()){
				 	message.what = 1;
				 } 
				onLoadMore.sendMessage(message);
			}
			
		});
		thread.start();
		
		}else{
			stopLoading();
			Toast.makeText(context, "网络不可用", Toast.LENGTH_LONG).show();
		}
	}
	
	public void getConnection() {
		if(detectTheNetwork.checkConnection()||detectTheNetwork.isWifi(context)){
			connect();
		}else{
			// Offline, both lists come from the rows stored for this id by an earlier online load.
			list_head = dbHelper.selectNewsHead(id);

			list_news = dbHelper.selectNews(id);
		}
	}
	public void connect(){
		//先将超时标志重置为true
		  try {
			  	wangluochaoshi=true;
				if(email.length()>0){
					String str = SelectCard();
					 // With no stored cards SelectCard returns just "]", which is sent as a null
					 // recordTime.
					 if(str.equals("]")){
						 str = null ;
					 }
					 Map<String, String> params = new HashMap<String, String>();
			     params.put("recordTime", str);
				 update = GetPostUtils.requestByPost(Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/getUpdate.do",
				 params);
				}
		    	// The lists are fetched whether or not an email is stored, but a throw from the
		    	// update post skips this fetch.
		    	request();
			} catch (Exception e) {
				//网络超时
				wangluochaoshi = false;
			}	
	}
	
	
	/**
	 * A throw from either call leaves that list, and any list after it, holding its previous
	 * value.
	 */
	public void request(){
		try {
			if(id==0){
		    list_head = network.getContentHeadNews(
					Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/getAllUpNews/"+"1"+".do");
		   
			list_news = network.getContentNews(
					Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/getAllNews/" + page
							+ ".do");	
			}else{
				 list_head = network.getContentHeadNews(
                            Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/getUpNews/"+id+".do");
				
				 list_news = network.getContentNews(
                            Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/getNews1/"+id+"/" + page
                                            + ".do");
			}
		} catch (Exception e) {
			//网络超时
			wangluochaoshi = false;
		
		}
	}
	
	/**
	 * 查询采集标签信息
	 */
	public String SelectCard(){
		CardDBHelper cardDBHelper = new CardDBHelper(context);
		cardList = cardDBHelper.listSelectAll();
		StringBuffer stringBuffer = new StringBuffer();
		  stringBuffer.append("[");  
		  // Each card becomes one object followed by a comma, e.g. tag 5 gives
		  // {"tagId":"5","time":"..."},.
		  for(News n : cardList){
			  stringBuffer.append("{\"tagId\":\""+n.getId()+"\""+",\"time\":\""+n.getCurrentTime()+"\"},");
		  }
		  // Drops the last character, the trailing comma; with no cards it drops the opening "["
		  // instead, so the result is "]".
		  String str = stringBuffer.substring(0, stringBuffer.toString().length()-1);
		  str += "]";
		  // Closed before returning; cardList keeps the rows already read.
		  cardDBHelper.close();
		  
		return str;  
	}
	
	
	//设置长链接超时点击事件
	public void lianJieChaoShi(){
		// Each tap reruns asynchronous(), which shows a new progress dialog and repeats the whole
		// first load.
		tv_lianjiechaoshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				asynchronous();	
			}
		});
	}
	
	
	/**
	 * Same steps as the back button: each removal is caught on its own, so a null newsCardActivity
	 * or adapter is ignored.
	 */
	public void delHead(){
		try{
			newsCardActivity.delHeadView();
		}catch(Exception e){
			
		}
		try{
			adapter.removeHeader();
		}catch(Exception e){
			
		}
	}
	
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Turns the view 0 to 90 degrees toward the card before it opens.
		rotateAnimationUtil.applyRotateAnimation(1, 0.0f, 90.0f);
    	// Uses the id argument, not position, as the index into list_news, and copies the row's
    	// fields into a new News.
    	News news = new News(list_news.get((int) id).getId(),list_news.get((int) id).getIntroducation(),list_news.get((int) id).getLogoImg(),list_news.get((int) id).getTitle(),list_news.get((int) id).getTitleImg(),list_news.get((int) id).getUpToHead(),list_news.get((int) id).getUploadtime());
    	// Kept in newsCardActivity so the back button and delHead can remove its header later.
    	newsCardActivity = new NewsCardActivity(context,news);
		
    }

}
