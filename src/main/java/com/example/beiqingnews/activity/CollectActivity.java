/*
 * Loads the user's saved news labels from the server on a worker thread, copies them into a local
 * card database, fetches update counts keyed by the saved labels' times, and shows everything in a
 * list. It is not an Activity itself: it drives views of a host activity through the Context it is
 * given, so the host must set its content view first. The worker threads write shared fields
 * (labelList, updateList, wangluochaoshi, delAll) and then post to Loadinghandler, which reads
 * them on the UI thread. Tapping a row builds a NewsCardActivity, flips to the card side and sets
 * fanzhuan to 1; the back button flips back and sets it to -1.
 */
package com.example.beiqingnews.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beiqingnews.R;
import com.example.beiqingnews.animation.RotateAnimationUtil;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.entity.Update;
import com.example.beiqingnews.tools.CollectListViewAdapter;
import com.example.beiqingnews.tools.DetectTheNetwork;
import com.example.beiqingnews.tools.Network;
import com.example.beiqingnews.tools.Path;
import com.example.beiqingnews.utils.CardDBHelper;
import com.example.beiqingnews.utils.DBHelper;
import com.example.beiqingnews.utils.GetPostUtils;
import com.example.beiqingnews.utils.SelectPicPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CollectActivity implements OnItemClickListener {
	private RotateAnimationUtil rotateAnimationUtil;
	private SelectPicPopupWindow menuWindow;
	// 收藏的listView
	private ListView lv_collect_shoucang;
	private CollectListViewAdapter collectListViewAdapter;
	// 收藏的菜单
	private Button btn_collect_menu_down, btn_collect_share_cancel_up;
	// 菜单中的按钮
	private Button btn_take_photo;
	private SharedPreferences sp;
	private List<News> labelList;
	private Context context;
	private List<News> cardList = null;
	private List<Update> updateList = null;
	private GetPostUtils getPostUtils;
	private Network network;
	private CardDBHelper cardDBHelper;
	private DBHelper dbHelper;
	private DetectTheNetwork detectTheNetwork;
	private NewsCardActivity newsCardActivity;
	private Button btn_newscard_back_button;
	private int fanzhuan, id;

	private TextView tv_lianjiechaoshi;
	boolean wangluochaoshi = true;
	private String delAll;

	private ProgressDialog dialog;
	/**
	 * Built on the constructing thread, which is the UI thread, so messages from the worker
	 * threads update views there. what 0 ends a load and what 1 ends a clear-all. A clear-all
	 * empties the list only when the server returned "delAll"; otherwise it reports a failure.
	 */
	private Handler Loadinghandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (wangluochaoshi == true) {
					tv_lianjiechaoshi.setVisibility(View.GONE);
					collectListViewAdapter = new CollectListViewAdapter(
							context, labelList, updateList);
					lv_collect_shoucang.setAdapter(collectListViewAdapter);
				} else {
					tv_lianjiechaoshi.setVisibility(View.VISIBLE);
					tv_lianjiechaoshi
							.setText(Html
									.fromHtml("<u>网络不给力,点击重新加载!</u>"));
					lianJieChaoShi();
				}
				dialog.dismiss();
			} else if (msg.what == 1) {
				if (wangluochaoshi == true && "delAll".equals(delAll)) {
					labelList.clear();
					collectListViewAdapter.setData(labelList);
					Toast.makeText(context, "清空所有新闻标签", 1000).show();
				} else {
					Toast.makeText(context, "网络慢,清空失败！", 1000).show();
				}
				dialog.dismiss();
			}

		}
	};

	/**
	 * The order of steps matters: initView sets sp, which the load started by asynchronous reads.
	 * getExtras() is dereferenced directly, so the host's intent must carry extras.
	 */
	public CollectActivity(Context context, RotateAnimationUtil rotateAnimation) {
		this.context = context;
		this.rotateAnimationUtil = rotateAnimation;

		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());

		getPostUtils = new GetPostUtils();
		network = new Network();
		cardDBHelper = new CardDBHelper(context);
		dbHelper = new DBHelper(context);
		detectTheNetwork = new DetectTheNetwork(context);
		btn_newscard_back_button = (Button) ((Activity) context)
				.findViewById(R.id.btn_newscard_back_button);
		btn_newscard_back_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				rotateAnimationUtil.applyRotateAnimation(-1, 0, -90);
				setFanzhuan(-1);
				// newsCardActivity stays null until a row has been tapped, so this call can throw;
				// the empty catch swallows that and any other exception.
				try {
					newsCardActivity.delHeadView();
				} catch (Exception e) {
				}
			}
		});
		tv_lianjiechaoshi = (TextView) ((Activity) context)
				.findViewById(R.id.tv_collect_lianjiechaoshi);

		id = ((Activity) context).getIntent().getExtras().getInt("id");

		initView();
		asynchronous();
	}

	public void asynchronous() {

		// Each call replaces the dialog field, and the handler dismisses whichever dialog is
		// current.
		dialog = ProgressDialog.show(context, "正在加载", "请稍后...");

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// sendMessage runs only after SuoYouBiaoQian returns, so the handler never reads
				// the fields while they are half loaded.
				Message msg = new Message();
				msg.what = 0;
				SuoYouBiaoQian();
				Loadinghandler.sendMessage(msg);
			}
		});
		thread.start();
	}

	/**
	 * 初始化
	 */
	public void initView() {
		// The "id" read from these preferences, not the intent extra, is the user id used in every
		// server path; it defaults to 0 when unset.
		sp = context.getSharedPreferences("USERS", Context.MODE_PRIVATE);

		lv_collect_shoucang = (ListView) ((Activity) context)
				.findViewById(R.id.lv_collect_shoucang);

		lv_collect_shoucang.setOnItemClickListener(this);
		btn_collect_menu_down = (Button) ((Activity) context)
				.findViewById(R.id.btn_collect_menu_down);

		btn_take_photo = (Button) ((Activity) context)
				.findViewById(R.id.btn_take_photo);

		btn_collect_share_cancel_up = (Button) ((Activity) context)
				.findViewById(R.id.btn_collect_share_cancel_up);

		btn_collect_share_cancel_up.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				((Activity) context).setResult(Activity.RESULT_OK);// 返回新闻状态
				((Activity) context).finish();
			}

		});

		// 显示菜单
		btn_collect_menu_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
				menuWindow.showAtLocation(
						(View) ((Activity) context).findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

	}

	// 获得所有标签
	public void SuoYouBiaoQian() {
		// 重新加载时先复位超时标志
		wangluochaoshi = true;
		try {
			int id = sp.getInt("id", 0);
			labelList = network.getContentLabel(Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/getSaveNews/"
					+ id + ".do");
			network.CollectLabel(Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/cleanUnread/"
					+ id + ".do");
			// 时间
			String time = SelectCard();
			// "]" means the local table was empty. SelectCard trims its last character, which in
			// that case is the opening "[". The first load therefore seeds the table with the
			// server labels and rebuilds the string so that recordTime carries real times.
			if (time.equals("]")) {
				cardDBHelper.insertCollect(labelList);
				time = SelectCard();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("recordTime", time);
			updateList = getPostUtils.requestByPostCardNumber(
					Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/getUpdateNubmer.do",
					params);
			// The counts are requested with the times stored before this update, and the local
			// rows are refreshed with labelList only afterwards.
			cardDBHelper.update(labelList);
			for (int i = 0; i < updateList.size(); i++) {
				System.out.println("更新的数字---" + updateList.get(i).getNum());
			}
		} catch (Exception e) {
			wangluochaoshi = false;
			System.out.println("----获得所有标签超时-----");
		}
	}

	// 清空所有新闻标签
	public void delAllLabel() {
		// A failed request sets wangluochaoshi false, which the handler reports
		wangluochaoshi = true;
		try {
			int id = sp.getInt("id", 0);
			// Only the exact reply "delAll" clears the local table; any other reply leaves both
			// the table and the list untouched.
			delAll = network.CancelALLLabel(Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/delAllNews/"
					+ id + ".do");
			if ("delAll".equals(delAll)) {
				cardDBHelper.delCollect();
			}
		} catch (Exception e) {
			wangluochaoshi = false;
			e.printStackTrace();
		}
	}

	/**
	 * 把本地收藏的标签编号和时间拼成JSON数组字符串
	 */
	public String SelectCard() {
		// 查询本地数据库中的收藏
		cardList = cardDBHelper.listSelectAll();
		// With two rows the buffer becomes "[{...},{...}," and the substring drops the trailing
		// comma, giving "[{...},{...}]". With no rows it drops the "[" and returns "]".
		StringBuffer str = new StringBuffer();
		str.append("[");
		for (News n : cardList) {
			str.append("{\"tagId\":\"" + n.getId() + "\","
					+ "\"time\":\"" + n.getCurrentTime() + "\"},");
		}

		String jsonStr = str.substring(0, str.toString().length() - 1);
		jsonStr += "]";
		return jsonStr;
	}

	// 点击菜单监听器
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// The dialog is shown here on the UI thread, the clear runs on a worker thread,
				// and message 1 lets the handler report the result.
				dialog = ProgressDialog.show(context, "正在清空所有新闻标签", "请稍后...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						delAllLabel();
						Loadinghandler.sendMessage(msg);
					}
				}).start();
				break;
			default:
				break;
			}
		}
	};

	// 链接超时
	public void lianJieChaoShi() {
		// The listener is set again on each timeout, replacing the old one. Each tap restarts the
		// whole load with a new dialog.
		tv_lianjiechaoshi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				asynchronous();
			}
		});

	}

	/**
	 * 1 means the card side is showing and -1 means the list side; the initial 0 is treated as the
	 * list side by the host's back-key check.
	 */
	public int getFanzhuan() {
		return fanzhuan;
	}

	public void setFanzhuan(int fanzhuan) {
		this.fanzhuan = fanzhuan;
	}

	public void delHead() {
		try {
			newsCardActivity.delHeadView();
		} catch (Exception e) {
		}
	}

	// 点击listView ，进入卡片新闻
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// labelList is indexed by the row id cast to int, so the adapter's item ids must equal
		// list indexes.
		News news = new News(labelList.get((int) id).getId(), labelList.get(
				(int) id).getIntroducation(), labelList.get((int) id)
				.getLogoImg(), labelList.get((int) id).getTitle(),
				labelList.get((int) id).getTitleImg(), labelList.get((int) id)
						.getUpToHead(),labelList.get((int) id).getUploadtime());

		newsCardActivity = new NewsCardActivity(context, news);
		// The flag is set before the flip so that a back press during the animation already takes
		// the flip-back path.
		setFanzhuan(1);
		rotateAnimationUtil.applyRotateAnimation(1, 0, 90);
	}

}
