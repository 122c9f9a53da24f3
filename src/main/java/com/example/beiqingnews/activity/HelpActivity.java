/*
 * Shows the help layout and registers itself with MyApplication so that exit can finish it; the
 * back button closes it.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.beiqingnews.R;
import com.example.beiqingnews.tools.MyApplication;

/**
 * 帮助：版权声明和法律声明
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.activity_help);
		MyApplication.getInstance().addActivity(this);
		findViewById(R.id.btn_help_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
