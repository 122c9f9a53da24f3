package com.example.beiqingnews.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.beiqingnews.R;
import com.example.beiqingnews.animation.RotateAnimationUtil;
import com.example.beiqingnews.tools.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class AnimationActivity extends Activity {
	private int i = -1;
	private FrameLayout container;
	private RelativeLayout container1, container2;
	private RotateAnimationUtil rotateAnimationUtil;
	private NewsActivity newsActivity;
	/**
	 * isExit is static, so the double-back state is shared by every instance and survives
	 * recreation of this activity.
	 */
	private static Boolean isExit = false;
	private Button btn_newscard_back_button;

	Timer tExit = new Timer();// 为了控制按两次退出的定时器

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.main);
		MyApplication.getInstance().addActivity(this);
		// The thread policy only logs disk and network use on the main thread. The VM policy logs a
		// leaked SQLite object or closeable.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());

		// Must come first, because NewsActivity below receives rotateAnimationUtil and needs it
		// non-null.
		initView();

		container.setPersistentDrawingCache(FrameLayout.PERSISTENT_ANIMATION_CACHE);
		{//新闻标签
			newsActivity = new NewsActivity(this, rotateAnimationUtil);// 启动频道页面
		}
	}

	/**
	 * 初始化
	 */
	private void initView() {
		container = (FrameLayout) findViewById(R.id.container);
		container1 = (RelativeLayout) findViewById(R.id.container1);
		container2 = (RelativeLayout) findViewById(R.id.container2);
		rotateAnimationUtil = new RotateAnimationUtil(container, container1,
				container2);
	}

	/*
	 * 监听按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// State 1 means the card side is showing. Back rotates to the list instead of starting
			// exit.
			if (rotateAnimationUtil.getState() == 1) {// 判断是否是在卡片新闻界面
				rotateAnimationUtil.applyRotateAnimation(-1, 0, -90);
				rotateAnimationUtil.setState(-1);
				newsActivity.delHead();
			} else {
				// The first press arms exit for 2000 ms. A second press before the task clears
				// isExit exits the app. A TimerTask runs only once, so each first press schedules
				// a new one.
				if (!isExit) {
					isExit = true;
					Toast.makeText(this, "再按一次后退键退出应用程序",
							Toast.LENGTH_SHORT).show();
					tExit.schedule(new TimerTask() {// 为了控制按两次退出的定时任务
						@Override
						public void run() {
							isExit = false;
						}
					}, 2000);
				} else {
					MyApplication.getInstance().exit();
				}
			}
		}
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cancelled timer no longer clears isExit, so it is cleared here.
		tExit.cancel();
		isExit = false;
		newsActivity.stopViewPagerTask();
	}
}
