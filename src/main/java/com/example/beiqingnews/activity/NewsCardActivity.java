/*
 * Drives a news-card screen for an Activity passed in as a Context. It finds that Activity's
 * views, loads the cards for one News item on a worker thread, and shows them under a header built
 * from the news itself. Loading goes through getConnection to either the server or the local
 * database, and then Loadinghandler fills the list on the UI thread. Collect, uncollect and
 * feedback requests follow the same pattern: a worker thread calls the request method and posts a
 * message to biaoqianhandler, which reads the shared flag wangluochaoshi and the stored responses
 * to pick a toast. A share button opens a category dialog whose choice is routed to the WeChat
 * SDK, PlayWeiboActivity, SMS or email.
 */
package com.example.beiqingnews.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beiqingnews.R;
import com.example.beiqingnews.dialog.CategoryAppDialog;
import com.example.beiqingnews.dialog.Corpus;
import com.example.beiqingnews.dialog.CorpusSelectionDialog;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.entity.NewsCard;
import com.example.beiqingnews.tools.AsyncImageLoader;
import com.example.beiqingnews.tools.DetectTheNetwork;
import com.example.beiqingnews.tools.FileCache;
import com.example.beiqingnews.tools.Network;
import com.example.beiqingnews.tools.NewsCardListViewAdapter;
import com.example.beiqingnews.tools.Path;
import com.example.beiqingnews.utils.CardDBHelper;
import com.example.beiqingnews.utils.DBHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NewsCardActivity implements CorpusSelectionDialog.OnCorpusSelectedListener {
	private Button btn_newscard_fankui;
	private FrameLayout fl_share_checkmark_on;
	private ListView lv_newscard;
	private Context context;
	private News news;
	/**
	 * Cards for the current news, set by connect or getConnection on a worker thread and read by
	 * Loadinghandler once message 0 arrives.
	 */
	private List<NewsCard> list_newscard = null;
	private SharedPreferences sp;
	private Button btn_newscard_follow_button, btn_newscard_info_button,
			btn_newscard_share_toggle;
	private RelativeLayout dujiabaodao1, dujiabaodao2;
	private CardDBHelper cardDBHelper;
	private DBHelper dbHelper;
	private ProgressDialog dialog;
	private FileCache fileCache;
	private Network network;
	private DetectTheNetwork detectTheNetwork;
	private LayoutInflater inflater;
	private View v1;
	/**
	 * Stays 0 until the constructor reads the stored "id"; connect treats any value of 0 or less
	 * as a guest and sends "xx" instead.
	 */
	private int userId = 0;
	private EditText et_qingshurucuowufankui;
	private TextView tv_inputdialog_hasnum;
	/**
	 * When true, the next tap on the follow button collects the news; when false, it cancels the
	 * collection. It is set from the first card's collected flag and flipped by the worker threads
	 * only after a request succeeds.
	 */
	boolean assignment = false;
	private List<News> collectList = null;
	private Handler handler;
	private String isLabel;
	/**
	 * Raw response of the last feedback request; message 3 treats only the exact string "success"
	 * as success.
	 */
	private String success = null;
	private NewsCardListViewAdapter newsCardListViewAdapter;
	private InputMethodManager imm;
	/**
	 * True unless the last network request threw. Worker threads write it and the handlers read it
	 * after the matching message, so each request resets it to true before it starts.
	 */
	boolean wangluochaoshi = true;
	private TextView tv_lianjiechaoshi;
	/**
	 * Maximum length of typed feedback. The input dialog counts down from this value and trims any
	 * text beyond it.
	 */
	private int num = 140;
	private boolean bfankui = false;
	/**
	 * Created on the first share tap and reused after that; see showCorpusSelectionDialog.
	 */
	public CorpusSelectionDialog mCorpusSelectionDialog;
	private List<Corpus> mAppCategoryList;
	
	public NewsCardActivity() {
	}

	/**
	 * The casts below mean context must be an Activity whose layout already holds every view id
	 * looked up here. Both handler fields are initialised before this body runs, so they bind to
	 * the constructing thread's looper, which must be the UI thread because they touch views.
	 */
	public NewsCardActivity(Context context, News news) {
		this.context = context;
		this.news = news;
		// permitAll lets the network and disk calls below run without StrictMode stopping them,
		// while the detect flags still log each such use.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());
		fileCache = new FileCache();
		detectTheNetwork = new DetectTheNetwork(context);
		cardDBHelper = new CardDBHelper(context);
		dbHelper = new DBHelper(context);
		// initView must run first: it sets sp, imm and the buttons that the following lines use.
		// initData must run before any share tap, because the dialog is built from
		// mAppCategoryList.
		initView();
		initData();
		btn_newscard_info_button.setBackgroundResource(R.drawable.info_button_head);
		userId = sp.getInt("id", 0);
		inflater = ((Activity) context).getLayoutInflater();
		lv_newscard = (ListView) ((Activity) context)
				.findViewById(R.id.lv_newscard);
		// Inflated without a parent. It becomes the list header only once loading succeeds.
		v1 = inflater.inflate(R.layout.newscard_item2, null);
		network = new Network();
		asynchronous();
	}

	/**
	 * Shows a progress dialog, fetches the cards off the UI thread, and then hands message 0 to
	 * Loadinghandler. The handler dismisses the dialog whether the load succeeded or not.
	 */
	public void asynchronous() {
		dialog = ProgressDialog.show(context, "正在加载数据", "请稍后...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 0;
				getConnection(news.getId());
				Loadinghandler.sendMessage(message);
			}
		});
		thread.start();
	}
	
	// Message 0: card data finished loading, fill the header and list
	private Handler Loadinghandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				tv_lianjiechaoshi = (TextView) ((Activity) context)
						.findViewById(R.id.tv_newscard_lianjiechaoshi);
				// A failed server call leaves this false. The offline database path never changes
				// it, so cards read from the database are shown under its current value.
				if (wangluochaoshi) {
					if (detectTheNetwork.checkConnection() || detectTheNetwork.isWifi(context)) {
						// Replaces the cached cards for this news only when online, so an offline
						// load never overwrites the database with its own copy.
						dbHelper.delNewsCardId(news.getId());
						dbHelper.insertNewsCard(list_newscard, news.getId());
					}

					tv_lianjiechaoshi.setVisibility(View.GONE);
					newsCardListViewAdapter = new NewsCardListViewAdapter(
							context, list_newscard);
					// The title image is taken from the file cache when present. Otherwise it is
					// downloaded asynchronously, saved to the cache under its URL, and then set,
					// so later loads skip the download.
					Bitmap bmpFromSD = fileCache.getBmp(news.getTitleImg());
					if (bmpFromSD != null) {
						BitmapDrawable bitmapDrawable = new BitmapDrawable(
								bmpFromSD);
						((ImageView) v1.findViewById(R.id.iv_newscard_image))
								.setBackgroundDrawable(bitmapDrawable);
					} else {
						new AsyncImageLoader().loadDrawable(news.getTitleImg(),
								new AsyncImageLoader.ImageCallback() {
									@Override
									public void imageLoaded(Drawable bm,
											String imageUrl) {
										Bitmap bitmap = drawToBmp(bm);
										fileCache.savaBmpData(imageUrl, bitmap);
										BitmapDrawable bitmapDrawable = new BitmapDrawable(
												bitmap);
										((ImageView) v1
												.findViewById(R.id.iv_newscard_image))
												.setBackgroundDrawable(bitmapDrawable);
									}
								});
					}
					((TextView) v1.findViewById(R.id.tv_newscard_title))
							.setText(news.getTitle());
					((TextView) v1.findViewById(R.id.tv_newscard_content))
							.setText("\t\t" + news.getIntroducation());
					((TextView) v1.findViewById(R.id.tv_newscard_time))
							.setText(news.getUploadtime());
					// The header is added before setAdapter, which older ListView versions
					// require.
					lv_newscard.addHeaderView(v1);
					lv_newscard.setAdapter(newsCardListViewAdapter);
					if (list_newscard.size() > 0) {
						// The first card's collected flag stands for the whole news. "NO" hides
						// the checkmark and arms the follow button to collect; any other value
						// shows it and arms it to cancel. With no cards the button is armed to
						// collect.
						if (list_newscard.get(0).getCollected().equals("NO")) {
							fl_share_checkmark_on.setVisibility(View.GONE);
							assignment = true;
						} else {
							fl_share_checkmark_on.setVisibility(View.VISIBLE);
							assignment = false;
						}
					} else {
						assignment = true;
					}
					handler = new Handler();

				} else {
					// On failure the underlined text becomes a retry link through lianJieChaoShi.
					tv_lianjiechaoshi.setVisibility(View.VISIBLE);
					tv_lianjiechaoshi.setText(Html
							.fromHtml("<u>网络不给力,点击重新加载!</u>"));
					lianJieChaoShi();
				}
				if (dialog != null)
					dialog.dismiss();
			}

		};
	};
	
	/**
	 * Builds the feedback menu. Each of the two fixed reasons is sent on a worker thread as
	 * message 3, and the third item opens the free-text dialog.
	 */
	public Dialog getDialogAbout(Context context) {

		Activity activity = (Activity) context;

		LayoutInflater inflater = LayoutInflater.from(activity);

		View view = inflater.inflate(R.layout.dialog_xml,
				(ViewGroup) activity.findViewById(R.id.dialog));
		

		TextView tv_tupianqueshi = (TextView) view.findViewById(R.id.tv_tupianqueshi);
		TextView tv_lajineiro = (TextView) view.findViewById(R.id.tv_lajineiro);
		TextView tv_woyouhuayaoshuo = (TextView) view.findViewById(R.id.tv_woyouhuayaoshuo);
		tv_woyouhuayaoshuo.setText("意见&建议");
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setView(view);
		tv_tupianqueshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable(){
					@Override
					public void run() {
						Message message = new Message();
						message.what = 3;
						FanKui("图片缺失", userId, news.getId());
						biaoqianhandler.sendMessage(message);
					}
				}).start();
			}
		});
		tv_lajineiro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable(){
					@Override
					public void run() {
						Message message = new Message();
						message.what = 3;
						FanKui("垃圾内容", userId, news.getId());
						biaoqianhandler.sendMessage(message);
					}
				}).start();
			}
		});
		tv_woyouhuayaoshuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getInputDialogAbout();
			}
		});
		// The positive button only closes the menu. A report already started by a tap keeps
		// running on its own thread.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		return builder.show();
		
	}
	
	/**
	 * Free-text feedback dialog. The text field and counter are stored in fields because the
	 * watcher and both buttons read them after this method returns.
	 */
	public Dialog getInputDialogAbout() {
		Activity activity = (Activity) context;
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.input_dialog,
				(ViewGroup) activity.findViewById(R.id.input_dialog));
		et_qingshurucuowufankui = (EditText) view.findViewById(R.id.et_qingshurucuowufankui);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		tv_inputdialog_hasnum = (TextView) view.findViewById(R.id.tv_inputdialog_hasnum);
		tv_inputdialog_hasnum.setText(String.valueOf(num));
		// Shows the remaining characters and cuts input beyond num
		et_qingshurucuowufankui.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Example: with num 140 and 141 characters typed, the counter shows -1. The
				// character before the cursor is then deleted, and setText runs this watcher again
				// on the 140 characters, so the counter settles at 0.
				int number = num - s.length();
				tv_inputdialog_hasnum.setText("" + number);
				selectionStart = et_qingshurucuowufankui.getSelectionStart();
				selectionEnd = et_qingshurucuowufankui.getSelectionEnd();
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					et_qingshurucuowufankui.setText(s);
					et_qingshurucuowufankui.setSelection(tempSelection);
				}
			}
		});
		builder.setTitle("请输入错误反馈");
		builder.setView(view);
		builder.setPositiveButton("发布", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface arg0, int arg1) {
				// Empty text is refused with a toast and no request is sent. The dialog closes
				// either way, because this is an AlertDialog button.
				if (et_qingshurucuowufankui.getText().toString().length() == 0) {
					imm.hideSoftInputFromWindow(et_qingshurucuowufankui.getWindowToken(), 0);
					Toast.makeText(context, "请输入反馈信息", 1000).show();
				}else{
					// The text is read again inside the worker thread, after the button handler
					// has returned.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 3;
							FanKui(et_qingshurucuowufankui.getText().toString(),
									userId, news.getId());
							biaoqianhandler.sendMessage(message);
						}
					}).start();
					// bfankui still holds the previous feedback result here, because the request
					// just started has not finished. Both branches hide the keyboard the same way.
					if (bfankui) {
						imm.hideSoftInputFromWindow(et_qingshurucuowufankui.getWindowToken(), 0);
					}else{
						imm.hideSoftInputFromWindow(et_qingshurucuowufankui.getWindowToken(), 0);
					}
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				imm.hideSoftInputFromWindow(et_qingshurucuowufankui.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		return builder.show();
	}
	
	/**
	 * Looks up the host Activity's buttons and wires their click handlers. The collect checkmark
	 * starts hidden until the loaded cards say otherwise.
	 */
	public void initView() {
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		sp = context.getSharedPreferences("USERS", Context.MODE_PRIVATE);
		btn_newscard_fankui = (Button) ((Activity) context).findViewById(R.id.btn_newscard_fankui);
		fl_share_checkmark_on = (FrameLayout) ((Activity) context).findViewById(R.id.fl_share_checkmark_on);
		fl_share_checkmark_on.setVisibility(View.GONE);
		btn_newscard_follow_button = (Button) ((Activity) context).findViewById(R.id.btn_newscard_follow_button);
		btn_newscard_share_toggle = (Button) ((Activity) context).findViewById(R.id.btn_newscard_share_toggle);
		btn_newscard_info_button = (Button) ((Activity) context).findViewById(R.id.btn_newscard_info_button);
		
		btn_newscard_fankui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A non-empty stored "email" is the only sign of a logged-in user. Without it,
				// feedback is refused with a non-cancelable notice.
				String email = sp.getString("email", "");
				if (email.length() > 0) {
					getDialogAbout(context);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("您必须先注册或者登录才能反馈信息");
					builder.setTitle("提示");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.setCancelable(false);
					alertDialog.show();
				}

			}
		});

		btn_newscard_info_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No cards to show the panels of before a load has succeeded
				if (newsCardListViewAdapter == null) {
					return;
				}
				// Toggles the adapter's value between 0 and 1 and swaps the button image to match.
				// The guard above prevents a tap from reaching a null adapter before the first
				// successful load.
				int i = newsCardListViewAdapter.getI();
				if (i == 0) {
					newsCardListViewAdapter.setI(++i);
					btn_newscard_info_button.setBackgroundResource(R.drawable.info_button_selected);
				} else {
					newsCardListViewAdapter.setI(--i);
					btn_newscard_info_button.setBackgroundResource(R.drawable.info_button_head);
				}
			}
		});

		btn_newscard_share_toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCorpusSelectionDialog();
				// The pressed image stays until a share choice or a cancel sets it back to
				// share_toggle.
				btn_newscard_share_toggle.setBackgroundResource(R.drawable.share_toggle_on_up);
			}
		});
		btn_newscard_follow_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String email = sp.getString("email", "");
				if (email.length() > 0) {
					// Both branches share the dialog field with loading, so whichever progress
					// dialog is current is the one biaoqianhandler dismisses.
					if (assignment) {
						dialog = ProgressDialog.show(context, "正在收藏标签", "请稍后...");
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								ShouCang(news.getId());
								if (wangluochaoshi) {
									// Flipped only on success, so after a failed collect the next
									// tap tries to collect again.
									assignment = false;
								}
								biaoqianhandler.sendMessage(message);
							}
						});
						thread.start();
					} else {
						dialog = ProgressDialog.show(context, "正在取消标签","请稍后...");
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 2;
								QuXiaoShouCang(news.getId());
								if (wangluochaoshi) {
									assignment = true;
								}
								biaoqianhandler.sendMessage(message);
							}
						});
						thread.start();
					}

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("您必须先注册或者登录才能收藏新闻标签");
					builder.setTitle("提示");
					builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.setCancelable(false);
					alertDialog.show();
				}
			}
		});
	}

	/**
	 * Lets the owner remove the header, for example before a reload would add it a second time.
	 */
	public void delHeadView() {
		lv_newscard.removeHeaderView(v1);
	}


	// Loads from the server when online, otherwise from the local database
	public void getConnection(int id) {
		// Either test counts as online. Offline, the cards come from the database and
		// wangluochaoshi is left as it is.
		if (detectTheNetwork.checkConnection() || detectTheNetwork.isWifi(context)) {
			connect(id);
		} else {
			list_newscard = dbHelper.selectNewsCard(id);
		}
	}

	/**
	 * Example: id 5 and userId 7 request ".../getCard/5/1.do?userId=7", while a guest gets
	 * "userId=xx". Any exception counts as a timeout for Loadinghandler.
	 */
	public void connect(int id) {
		try {
			wangluochaoshi = true;
			if (userId > 0) {
				list_newscard = network.getContentNewsCard(
						Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/getCard/"
								+ id + "/1.do?userId=" + userId);
			} else {
				list_newscard = network.getContentNewsCard(
						Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/getCard/"
								+ id + "/1.do?userId=xx");
			}
		} catch (Exception e) {
			wangluochaoshi = false;
		}
	}

	// Each request below sets wangluochaoshi false when it fails, which biaoqianhandler reports
	public void ShouCang(int id) {
		try {
			wangluochaoshi = true;
			// The collected news returned by the server is also stored through cardDBHelper, so
			// the local copy only changes when the request succeeds.
			collectList = network
					.getContentNews(Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/saveNews/"
							+ userId + "/" + id + ".do");
			cardDBHelper.insertCollect(collectList);
		} catch (Exception e) {
			wangluochaoshi = false;
		}
	}

	public void QuXiaoShouCang(int id) {
		try {
			wangluochaoshi = true;
			// The server's reply is kept in isLabel, where "1" means a collection was removed. The
			// local row is deleted only if the request did not throw.
			isLabel = network
					.CancelLabel(Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/delNews/"
							+ userId + "/" + id + ".do");
			cardDBHelper.delById(id);
		} catch (Exception e) {
			wangluochaoshi = false;
		}
	}

	/**
	 * The userId parameter shadows the field. Callers pass the field, so reports carry the
	 * logged-in id.
	 */
	public void FanKui(String content, int userId, int cardId) {
		try {
			wangluochaoshi = true;
			// the text is one path segment, so its slashes, spaces and the like are encoded
			success = network
					.getTopAndStepOn(Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/addReport/"
							+ URLEncoder.encode(content, "UTF-8").replace("+", "%20") + "/" + userId + "/" + cardId + ".do");
		} catch (Exception e) {
			wangluochaoshi = false;
		}
	}

	// Message 1: collect, 2: cancel collect, 3: feedback result
	private Handler biaoqianhandler = new Handler() {

		// Connectivity is checked again when the message arrives, so a link lost during the
		// request shows "not connected" rather than a failure.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (detectTheNetwork.checkConnection() || detectTheNetwork.isWifi(context)) {
					if (wangluochaoshi) {
						fl_share_checkmark_on.setVisibility(View.VISIBLE);
						Toast.makeText(context, "收藏标签成功", 1000).show();
					} else {
						Toast.makeText(context, "网络慢,收藏标签失败", 1000).show();
					}
				} else {
					Toast.makeText(context, "网络未连接", 1000).show();
				}
			} else if (msg.what == 2) {
				if (detectTheNetwork.checkConnection() || detectTheNetwork.isWifi(context)) {
					if (wangluochaoshi) {
						fl_share_checkmark_on.setVisibility(View.GONE);
						// A successful cancel hides the checkmark either way, and only the toast
						// tells whether anything had been collected.
						if ("1".equals(isLabel)) {
							Toast.makeText(context, "取消收藏标签", 1000).show();
						} else {
							Toast.makeText(context, "没有收藏过此标签", 1000).show();
						}
					} else {
						Toast.makeText(context, "网络慢,取消收藏标签失败!", 1000).show();
					}
				} else {
					Toast.makeText(context, "网络未连接", 1000).show();
				}
			} else if (msg.what == 3) {
				if (detectTheNetwork.checkConnection() || detectTheNetwork.isWifi(context)) {
					if (wangluochaoshi) {
						if (success != null) {
							if (success.equals("success")) {
								// bfankui records whether the last feedback reached the server;
								// null or any other reply counts as failure.
								bfankui = true;
								Toast.makeText(context, "反馈成功", 1000).show();
							} else {
								bfankui = false;
								Toast.makeText(context, "反馈失败", 1000).show();
							}
						} else {
							bfankui = false;
							Toast.makeText(context, "反馈失败", 1000).show();
						}
					} else {
						bfankui = false;
						Toast.makeText(context, "网络慢,反馈失败!", 1000).show();
					}
				} else {
					Toast.makeText(context, "网络未连接", 1000).show();
					
				}

			}
			
			// Runs for every message, closing the progress dialog opened by the collect or cancel
			// tap.
			if (dialog != null)
				dialog.dismiss();
		};
	};
	
	/**
	 * Returns the drawable's bitmap, or null for a null drawable. Any non-null argument must be a
	 * BitmapDrawable, or the cast throws ClassCastException.
	 */
	public Bitmap drawToBmp(Drawable d) {
		BitmapDrawable bd = null;
		Bitmap b = null;
		if (d != null) {
			bd = (BitmapDrawable) d;
			b = bd.getBitmap();
		}
		return b;
	}
	
	@Override
	public void onCorpusSelected(Corpus corpus) {
		// Labels are compared with literal strings. The resource strings loaded in initData must
		// equal them, or the choice matches no branch and the share toggle keeps its pressed
		// image.
		String str = corpus.label.toString();
		if (str.equals("微信")) {
			String APP_ID = "YOUR_WECHAT_APP_ID";
			IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
			// The app is registered and the message sent only when WeChat is installed. Otherwise
			// a toast is shown, and the toggle image is reset in both cases.
			if(api.isWXAppInstalled()){
				api.registerApp(APP_ID);
				WXAppExtendObject appdata = new WXAppExtendObject();
				appdata.fileData = Util.readFromFile(news.getTitleImg(), 0, -1);
				appdata.extInfo = "this is ext info";
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = appdata;
				msg.title = news.getTitle();
				msg.description = news.getIntroducation();
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the request's transaction id.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				api.sendReq(req);
			}else{
				Toast.makeText(context, "未安装微信", 1000).show();
			}
			btn_newscard_share_toggle.setBackgroundResource(R.drawable.share_toggle);
		} else if (str.equals("新浪")) {
			Intent intent = new Intent();
			intent.setClass(context, PlayWeiboActivity.class);
			intent.putExtra("content", news.getIntroducation());
			context.startActivity(intent);
			btn_newscard_share_toggle.setBackgroundResource(R.drawable.share_toggle);
		} else if (str.equals("短信")) {
			// An empty smsto: address opens the SMS composer with no recipient and the
			// introduction as its body.
			Uri smsToUri = Uri.parse("smsto:");
			Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			mIntent.putExtra("sms_body", news.getIntroducation());
			context.startActivity(mIntent);
			btn_newscard_share_toggle.setBackgroundResource(R.drawable.share_toggle);
		} else if (str.equals("邮箱")) {
			Intent data = new Intent(Intent.ACTION_SENDTO);
			data.setData(Uri.parse("mailto: "));
			data.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
			data.putExtra(Intent.EXTRA_TEXT, news.getIntroducation());
			context.startActivity(data);
			btn_newscard_share_toggle.setBackgroundResource(R.drawable.share_toggle);
		}
	}
	
	/**
	 * The dialog is built once and reused, but its cancel and key listeners are replaced on every
	 * show.
	 */
	protected void showCorpusSelectionDialog() {
		if (mCorpusSelectionDialog == null) {
			mCorpusSelectionDialog = new CategoryAppDialog((Activity) context, mAppCategoryList);
			mCorpusSelectionDialog.setOwnerActivity((Activity) context);
			mCorpusSelectionDialog.setOnCorpusSelectedListener(this);
		}
		mCorpusSelectionDialog.setOnCancelListener(new DisDialog());
		mCorpusSelectionDialog.setOnKeyListener(new DisDialog());
		mCorpusSelectionDialog.show();
	}
	
	/**
	 * One listener for the share dialog. A cancel resets the toggle image, and onKey returns true,
	 * so every key, including Back, is consumed before the dialog's default handling.
	 */
	class DisDialog implements  DialogInterface.OnKeyListener, DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
		@Override
		public void onCancel(DialogInterface dialog) {
			btn_newscard_share_toggle.setBackgroundResource(R.drawable.share_toggle);
		}
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return true;
		}
	}
	
	/**
	 * Builds the four share choices from two parallel lists. The drawable at index i pairs with
	 * the string at index i, and category is that index, 0 to 3, so reordering one list without
	 * the other mismatches icons and labels.
	 */
	private void initData() {
		mAppCategoryList = new ArrayList<Corpus>();
		List<Drawable> list = new ArrayList<Drawable>();
		list.add(context.getResources().getDrawable(R.drawable.weixin));
		list.add(context.getResources().getDrawable(R.drawable.share1));
		list.add(context.getResources().getDrawable(R.drawable.share_txtbutton_up));
		list.add(context.getResources().getDrawable(R.drawable.share3));
		int[] strs = { R.string.weixin,R.string.xinlang,R.string.duanxin, R.string.youxiang };
		for (int i = 0; i < strs.length; i++) {
			Corpus allCorpus = new Corpus();
			allCorpus.label = context.getResources().getString(strs[i]);
			allCorpus.icon = list.get(i);
			allCorpus.category = i;
			mAppCategoryList.add(allCorpus);
		}
	}

	/**
	 * Installs the retry click on the timeout text. It repeats the same load-and-post sequence as
	 * asynchronous, so the result again arrives as message 0.
	 */
	public void lianJieChaoShi() {
		tv_lianjiechaoshi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog = ProgressDialog.show(context, "正在加载数据", "请稍后...");
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Message message = new Message();
						message.what = 0;
						getConnection(news.getId());
						Loadinghandler.sendMessage(message);
					}
				});
				thread.start();
			}
		});
	}
	
	
	/**
	 * Returns the current milliseconds, prefixed by type when type is not null. For example, "img"
	 * yields "img" followed by the timestamp digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
}
