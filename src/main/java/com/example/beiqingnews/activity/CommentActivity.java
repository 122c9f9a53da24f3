/*
 * Loads and shows the comments of the card whose id comes in the starting intent, and posts new
 * ones as that intent's user. asynchronous() shows a progress dialog and runs getConnection() on a
 * worker thread; that fills list_comment and the wangluochaoshi flag and then sends message 0.
 * Loadinghandler then either binds the list or shows a retry link, and closes the dialog. A
 * successful publish() runs the same load again.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beiqingnews.R;
import com.example.beiqingnews.entity.Comment;
import com.example.beiqingnews.tools.CommentListViewAdapter;
import com.example.beiqingnews.tools.DetectTheNetwork;
import com.example.beiqingnews.tools.MyApplication;
import com.example.beiqingnews.tools.Network;
import com.example.beiqingnews.tools.Path;
import com.example.beiqingnews.utils.DBHelper;
import com.example.beiqingnews.utils.GetPostUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A card's comments, read from the server (and cached) or from the cache when offline, and
 * a box to publish one as the signed-in user.
 */
public class CommentActivity extends Activity {
	private ListView lv_comment;
	private TextView tv_comment_lianjiechaoshi;
	private EditText et_comment_comment;
	private TextView tv_comment_hasnum;
	private int cardId, userId;
	/**
	 * Caps the comment box through a length filter and is also the start of the
	 * remaining-characters counter.
	 */
	private int num = 140;
	private List<Comment> list_comment;
	private Network network;
	private DBHelper dbHelper;
	private DetectTheNetwork detectTheNetwork;
	private ProgressDialog dialog;
	/**
	 * True after a good load and false after an online load threw. It is written on the worker
	 * thread and read by the handler afterwards.
	 */
	boolean wangluochaoshi = true;

	// Message 0: comments finished loading
	private Handler Loadinghandler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.what is not checked. Each message ends the current load, so the dialog made by
			// the last asynchronous() call is dismissed whichever branch runs.
			if (wangluochaoshi) {
				tv_comment_lianjiechaoshi.setVisibility(View.GONE);
				lv_comment.setAdapter(new CommentListViewAdapter(CommentActivity.this, list_comment));
			} else {
				tv_comment_lianjiechaoshi.setVisibility(View.VISIBLE);
				tv_comment_lianjiechaoshi.setText(Html.fromHtml("<u>网络不给力,点击重新加载!</u>"));
				tv_comment_lianjiechaoshi.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						asynchronous();
					}
				});
			}
			dialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the window rejects feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.activity_comment);
		MyApplication.getInstance().addActivity(this);
		// The intent must carry a Bundle under "bundle". A missing cardId or userId reads as 0.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		cardId = bundle.getInt("cardId");
		userId = bundle.getInt("userId");
		network = new Network();
		dbHelper = new DBHelper(this);
		detectTheNetwork = new DetectTheNetwork(this);
		lv_comment = (ListView) findViewById(R.id.lv_comment);
		tv_comment_lianjiechaoshi = (TextView) findViewById(R.id.tv_comment_lianjiechaoshi);
		et_comment_comment = (EditText) findViewById(R.id.et_comment_comment);
		tv_comment_hasnum = (TextView) findViewById(R.id.tv_comment_hasnum);
		tv_comment_hasnum.setText(String.valueOf(num));
		// 剩余字数
		et_comment_comment.setFilters(new InputFilter[] { new InputFilter.LengthFilter(num) });
		et_comment_comment.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// With the 140 filter the count stays in 0..140. For example, 25 typed characters
				// show 115.
				tv_comment_hasnum.setText(String.valueOf(num - s.length()));
			}
		});
		findViewById(R.id.btn_comment_publish).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				publish();
			}
		});
		asynchronous();
	}

	public void asynchronous() {
		dialog = ProgressDialog.show(this, "正在加载数据", "请稍后...");
		new Thread(new Runnable() {
			public void run() {
				getConnection();
				Loadinghandler.sendEmptyMessage(0);
			}
		}).start();
	}

	// Loads from the server when online and renews the cache, otherwise reads the cache
	public void getConnection() {
		// Either test passing counts as online.
		if (detectTheNetwork.checkConnection() || detectTheNetwork.isWifi(this)) {
			try {
				wangluochaoshi = true;
				list_comment = network.getContentComment(Path.SERVER
						+ "bq_mgr/bq/webServiceMgr/axis2Controller/getComment/" + cardId + "/1.do");
				// The old cache rows for this card are dropped only after the fetch has returned,
				// so a fetch that throws leaves the cache as it was.
				dbHelper.delComment(cardId);
				dbHelper.insertComment(list_comment);
			} catch (Exception e) {
				// list_comment keeps whatever it held before, and the handler shows the retry
				// link.
				wangluochaoshi = false;
			}
		} else {
			// The flag is not touched here, so it stays true unless an earlier online load failed.
			list_comment = dbHelper.selectComment(cardId);
		}
	}

	// 发布评论
	private void publish() {
		String content = et_comment_comment.getText().toString();
		// A box of only spaces is rejected, but any other content is sent untrimmed.
		if (content.trim().length() == 0) {
			Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("commContent", content);
		params.put("userId", String.valueOf(userId));
		params.put("newsCardId", String.valueOf(cardId));
		try {
			// The answer is trimmed by Network.read, so only a body of exactly "success" counts.
			if ("success".equals(GetPostUtils.requestByPost(Path.SERVER
					+ "bq_mgr/bq/webServiceMgr/axis2Controller/addComment.do", params))) {
				// Clearing the box also resets the counter to 140 through the text watcher.
				et_comment_comment.setText("");
				Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
				asynchronous();
			} else {
				Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "网络不给力,评论失败", Toast.LENGTH_SHORT).show();
		}
	}
}
