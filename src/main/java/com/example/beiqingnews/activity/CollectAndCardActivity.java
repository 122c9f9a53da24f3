/*
 * Hosts the saved-labels list and the news card in one flip container. It wraps the container and
 * its two child layouts in a RotateAnimationUtil and hands that to a CollectActivity, which loads
 * and shows the labels in this activity's views. The back key flips back from the card side, or
 * otherwise finishes with RESULT_OK.
 */
package com.example.beiqingnews.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.beiqingnews.R;
import com.example.beiqingnews.animation.RotateAnimationUtil;
import com.example.beiqingnews.tools.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class CollectAndCardActivity extends Activity {
	private int i = -1;
	private FrameLayout container;
	private RelativeLayout container1, container2;
	private RotateAnimationUtil rotateAnimationUtil;
	private CollectActivity collectActivity;
	private int id;
	private static Boolean isExit = false;
	private static Boolean hasTask = false;

	Timer tExit = new Timer();// 为了控制按两次退出的定时器
	TimerTask task = new TimerTask() {// 为了控制按两次退出的定时任务
		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.collectandcard);
		MyApplication.getInstance().addActivity(this);
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());

		// setContentView and initView must both run before CollectActivity is built, because its
		// constructor finds views in this layout and needs rotateAnimationUtil.
		initView();
		container.setPersistentDrawingCache(FrameLayout.PERSISTENT_ANIMATION_CACHE);
		{// 收藏页面

			collectActivity = new CollectActivity(this, rotateAnimationUtil);

		}

	}

	/**
	 * 初始化
	 */
	private void initView() {
		container = (FrameLayout) findViewById(R.id.collectandcard_container);
		container1 = (RelativeLayout) findViewById(R.id.main);
		container2 = (RelativeLayout) findViewById(R.id.container2);
		rotateAnimationUtil = new RotateAnimationUtil(container, container1,
				container2);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// From the card side, back flips to the list, resets the flag to -1 and removes the
			// card's header, so the next back press finishes the activity.
			if (collectActivity.getFanzhuan() == 1) {
				rotateAnimationUtil.applyRotateAnimation(-1, 0, 90);
				collectActivity.setFanzhuan(-1);
				collectActivity.delHead();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer's background thread when the activity is destroyed.
		tExit.cancel();
	}

}
