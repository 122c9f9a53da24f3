/*
 * Shows a pull-to-refresh list of Special groups that is fetched page by page from the server, or
 * read from the local database when no network is found. asynchronous opens a progress dialog and
 * runs getConnection on a worker thread; getConnection sets list_special and wangluochaoshi, and
 * the main-thread handler then either saves the rows and builds the adapter, or shows the retry
 * text. onRefresh reloads page 1, and onLoadMore fetches the next page and hands it to handler to
 * append. list_special, page and wangluochaoshi are written on worker threads and read on the main
 * thread. onStart reads the USERS preferences to label the register button, and the logout dialog
 * clears them through the editor it creates.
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
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beiqingnews.R;
import com.example.beiqingnews.entity.Special;
import com.example.beiqingnews.tools.DetectTheNetwork;
import com.example.beiqingnews.tools.FileCache;
import com.example.beiqingnews.tools.MyApplication;
import com.example.beiqingnews.tools.Network;
import com.example.beiqingnews.tools.Path;
import com.example.beiqingnews.tools.SpecialListViewAdapter;
import com.example.beiqingnews.utils.DBHelper;
import com.example.beiqingnews.utils.SpecialDBHelper;
import com.example.beiqingnews.view.SpecialXListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 专题界面
 *
 */
@SuppressLint("NewApi")
public class SpecialActivity extends Activity implements
		SpecialXListView.IXListViewListener, AdapterView.OnItemClickListener {
	private static int refreshCnt = 0;
	private Button btn_special_menu_up;// 上
	private Button btn_special_zhuce;// 注册
	private Button btn_special_bangzhu;// 帮助
	/**
	 * Set in onStart from the USERS preferences; the logout dialog clears them through editor,
	 * which onStart has already created by the time any click arrives.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Empty when no user is stored; a non-empty value makes onStart label the register button 登出.
	 */
	private String email;
	private int start = 0;
	/**
	 * getConnection sets it true before each network fetch and false when the fetch throws; the
	 * offline branch leaves it unchanged. Handler reads it for what 0 to choose between the list
	 * and the retry text.
	 */
	boolean wangluochaoshi = true;
	/**
	 * listView视图
	 */
	private SpecialXListView mListView;
	/**
	 * 专题：多个组
	 */
	private List<Special> list_special;
	/**
	 * 加载进度框
	 */
	private ProgressDialog dialog;
	/**
	 * Main-thread Handler used for the 2000 ms refresh delay and to post refresh results back to
	 * the views.
	 */
	private Handler mHandler;
	/**
	 * 页数
	 */
	private int page = 1;
	/**
	 * 联网超时
	 */
	private TextView tv_lianjiechaoshi;
	private Network network;
	/**
	 * 文件缓存
	 */
	private FileCache fileCache;
	private DetectTheNetwork detectTheNetwork;// 检测网络
	/**
	 * 专题列表适配器
	 */
	private SpecialListViewAdapter specialListViewAdapter;

	/**
	 * Local store of specials: handler replaces its rows after an online first load, and
	 * getConnection reads them when offline.
	 */
	private DBHelper dbHelper;
	private SpecialDBHelper specialDBHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消顶部条
		setContentView(R.layout.activity_special);
		MyApplication.getInstance().addActivity(this);// 把新Activity加到activityList里去
		// 允许在主线程联网
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build();
		// permitAll lets disk and network calls run on the main thread. The detect flags only log
		// them.
		StrictMode.setThreadPolicy(policy);
		// A leaked SQLite object or unclosed Closeable is logged. The database helpers are never
		// closed, so ending the process on a leak would crash the app whenever one is collected.
		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build();
		StrictMode.setVmPolicy(vmPolicy);
		detectTheNetwork = new DetectTheNetwork(SpecialActivity.this);

		// 添加文件缓存
		fileCache = new FileCache();
		network = new Network();
		// 获取DBHelper
		dbHelper = new DBHelper(this);

		// Binds the register button that onStart relabels, so it has to run here in onCreate,
		// which comes before onStart.
		initView();

		// 上
		btn_special_menu_up = (Button) findViewById(R.id.btn_special_menu_up);
		btn_special_menu_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SpecialActivity.this,
						AnimationActivity.class);
				intent.putExtra("id", 0);
				// Request code 1 is used for every activity this screen starts.
				startActivityForResult(intent, 1);
			}
		});

		// 下拉相关View的定义
		mListView = (SpecialXListView) findViewById(R.id.specialXListView);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// 进入App时，下拉栏显示上次刷新的时间
		SharedPreferences sharedPreferences = SpecialActivity.this
				.getSharedPreferences("Specialtime", Context.MODE_PRIVATE);
		// Empty on first launch, before onLoad has ever stored a time.
		String time = sharedPreferences.getString("time", "");
		mListView.setRefreshTime(time);
		mHandler = new Handler();

		// Runs last because handler, for what 0, sets the adapter on mListView, which must already
		// be bound.
		asynchronous();
	}

	/**
	 * 子线程联网连接
	 */
	public void asynchronous() {
		// 开启一个线程来加载数据
		dialog = ProgressDialog.show(SpecialActivity.this, "正在加载数据", "请稍后...");
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 0;
				// Blocks this worker thread on the request. The dialog stays up until handler
				// dismisses it, whether the fetch worked or not.
				getConnection(page);

				// what 0 is sent in both cases; handler tells success from failure through
				// wangluochaoshi.
				handler.sendMessage(message);
			}
		});
		thread.start();
	}

	/**
	 * Stores the current time under Specialtime/time as month, day and 24-hour time to the second.
	 * It ends both the refresh and the load-more indicators and shows the stored time. It is only
	 * called on the main thread.
	 */
	private void onLoad() {
		SharedPreferences sp_special = getSharedPreferences("Specialtime",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp_special.edit();
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm:ss");
		// 格式时间
		String date = formatter.format(curDate);
		editor.putString("time", date);
		// commit writes synchronously, so the read below returns the time just stored.
		editor.commit();
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(sp_special.getString("time", date));
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// Counts as offline only when both checks fail; if either one passes, the fetch goes
		// ahead.
		if (!detectTheNetwork.checkConnection()
				&& !detectTheNetwork.isWifi(SpecialActivity.this)) {
			// Still needed offline, to stop the pull indicator the list started.
			onLoad();
			Toast.makeText(SpecialActivity.this, "网络未连接", 1000)
					.show();
		} else {
			// After 2000 ms getConnection fetches on a thread and the main thread shows the result.
			// The page is reset to 1 before the reload so the list starts over. A list that the
			// failed first load never showed is shown as the first load shows it.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new Thread(new Runnable() {
						@Override
						public void run() {
							page = 1;
							getConnection(page);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (specialListViewAdapter == null) {
										handler.sendEmptyMessage(0);
									} else {
										specialListViewAdapter.setData(list_special);
									}
									onLoad();
								}
							});
						}
					}).start();
				}
			}, 2000);
		}
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		if (!detectTheNetwork.checkConnection()
				&& !detectTheNetwork.isWifi(SpecialActivity.this)) {
			onLoad();
			Toast.makeText(SpecialActivity.this, "网络未连接", 1000)
					.show();
		} else {
			// Raised before the fetch: from page 1, the first load-more asks for page 2 and the
			// next one for page 3.
			page++;
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message message = new Message();
					message.what = 3;// 自定义Handler消息
					// getConnection replaces list_special with the fetched page; the page goes to
					// the handler, which appends it to the list shown. No new rows give what 4.
					List<Special> shown = list_special;
					getConnection(page);
					message.obj = list_special;
					// Puts back the list shown before the fetch, so the fetched page reaches
					// handler only through message.obj.
					list_special = shown;
					// The identity test holds when getConnection left the field unchanged, as
					// after a caught exception.
					if (message.obj == shown || ((List<?>) message.obj).isEmpty()) {
						message.what = 4;
					}
					handler.sendMessage(message);
				}
			}).start();
		}
	}

	/**
	 * 与服务器连接获取响应
	 * 
	 * @param page
	 *            页数
	 */
	public void getConnection(int page) {
		// Offline, the page number is ignored, and the rows from dbHelper.selectspecial replace
		// list_special.
		if (!detectTheNetwork.checkConnection()
				&& !detectTheNetwork.isWifi(SpecialActivity.this)) {
			list_special = dbHelper.selectspecial();
		} else {
			try {
				// Reset before each attempt so that an earlier failure does not mark this one as
				// failed.
				wangluochaoshi = true;
				// 获得所有专题
				list_special = network
						.getContentSpecial(Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/getNewsGroup/"
								+ page + ".do");
			} catch (Exception e) {
				// list_special keeps whatever value it had before this call.
				wangluochaoshi = false;
				System.out.println("----专题网络超时----");
			}
		}
	}

	/**
	 * 连接超时
	 */
	public void lianJieChaoShi() {
		// 刷新
		tv_lianjiechaoshi
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A retry repeats the whole first load with the current page, and opens a
						// new progress dialog.
						asynchronous();
					}
				});
	}

	/**
	 * Created on the main thread, so handleMessage can touch views. what 0 is the first load; 3
	 * ends a load-more that brought rows, 4 one that brought none.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The view is looked up here, and lianJieChaoShi uses the field afterwards to
				// attach the retry click.
				tv_lianjiechaoshi = (TextView) findViewById(R.id.tv_special_lianjiechaoshi);
				if (wangluochaoshi) {
					// Rows are replaced only when online, so an offline load shows the cached rows
					// without rewriting them.
					if (detectTheNetwork.checkConnection()
							|| detectTheNetwork.isWifi(SpecialActivity.this)) {
						// Deleting first leaves only the freshly fetched list in the table.
						dbHelper.delSpecial();
						dbHelper.insertSpecial(list_special);
					} else {
						Toast.makeText(SpecialActivity.this, "未检测到网络",
								1000).show();
					}
					tv_lianjiechaoshi.setVisibility(View.GONE);
					// A new adapter on each first load; onRefresh and load-more then work through
					// this instance.
					specialListViewAdapter = new SpecialListViewAdapter(
							SpecialActivity.this, list_special);
					mListView.setAdapter(specialListViewAdapter);
				} else {
					tv_lianjiechaoshi.setVisibility(View.VISIBLE);
					tv_lianjiechaoshi.setText(Html
							.fromHtml("<u>网络不给力,点击重新加载!</u>"));
					lianJieChaoShi();
				}
				// Dismissed in both branches, so a failed load does not leave the dialog open.
				dialog.dismiss();
			} else {
				if (msg.what == 3) {// 加载更多
					// Appends to the list the adapter holds: with 10 rows shown and 10 fetched,
					// the list shows 20.
					list_special.addAll((List<Special>) msg.obj);
					specialListViewAdapter.notifyDataSetChanged();
				}
				// Runs for both 3 and 4, so the load-more footer stops either way.
				onLoad();
				if (msg.what == 4) {
					Toast.makeText(SpecialActivity.this, "没有更多数据了", 1000)
							.show();
				}
			}
		}
	};

	public void initView() {
		btn_special_zhuce = (Button) findViewById(R.id.btn_special_zhuce);
		btn_special_bangzhu = (Button) findViewById(R.id.btn_special_bangzhu);

		// 注册
		btn_special_zhuce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label holds the login state: onStart sets 登出 when an email is stored, and
				// logout puts back 注册.
				if (btn_special_zhuce.getText().toString().equals("注册")) {
					Intent intent = new Intent(SpecialActivity.this,
							RegisterActivity.class);
					startActivityForResult(intent, 1);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SpecialActivity.this);
					builder.setMessage("确认退出用户");
					builder.setTitle("提示");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// clear removes every key in USERS, not just email.
									editor.clear();
									editor.commit();
									dialog.dismiss();
									btn_special_zhuce.setText("注册");
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.setCancelable(false);// 点击返回键时，AlertDialog不能撤销
					alertDialog.show();
				}
			}
		});
		// 帮助
		btn_special_bangzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SpecialActivity.this,
						HelpActivity.class);
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * 写入专题数据库
	 */
	public void dbHelper() {

		try {
			SQLiteDatabase db = specialDBHelper.getWritableDatabase();
			for (Special s : list_special) {
				// Passes null for the first column, then image, title and upload time as bound
				// arguments. Any exception is caught, and rows already inserted stay.
				db.execSQL("insert into special values(null,?,?,?)",
						new Object[] { s.getGroupImg(), s.getTitle(),
								s.getUploadTime() });
			}
		} catch (Exception e) {

		}

	}

	// 监听listview
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible, so after returning from
		// RegisterActivity the label is checked again.
		sp = this.getSharedPreferences("USERS", MODE_PRIVATE);
		editor = sp.edit();
		email = sp.getString("email", "");
		if (email.length() > 0) {
			btn_special_zhuce.setText("登出");
		}
	}

}
