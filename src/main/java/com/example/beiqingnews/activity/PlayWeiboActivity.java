/*
 * Lets the user edit a text passed in the "content" extra and hands it by ACTION_SEND to the Weibo
 * client's package on the device. A counter shows 140 minus the length. Nothing caps the box, so
 * the count can go below zero.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beiqingnews.R;
import com.example.beiqingnews.tools.MyApplication;

/**
 * Hands the text to the Weibo client on the device.
 */
public class PlayWeiboActivity extends Activity {
	private static final int WEIBO_MAX_LENGTH = 140;
	private EditText etEdit;
	private TextView tv_text_limit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.play_weibo_layout);
		MyApplication.getInstance().addActivity(this);
		etEdit = (EditText) findViewById(R.id.etEdit);
		tv_text_limit = (TextView) findViewById(R.id.tv_text_limit);
		etEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				tv_text_limit.setText(String.valueOf(WEIBO_MAX_LENGTH - s.length()));
			}
		});
		// Set after the watcher is added, so the counter already reflects the passed text. A
		// missing extra leaves the box empty.
		etEdit.setText(getIntent().getStringExtra("content"));
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String text = etEdit.getText().toString();
		if (text.length() == 0) {
			Toast.makeText(this, "请输入分享内容", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Restricting the package means only that app can resolve the intent.
		intent.setPackage("com.sina.weibo");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Null when no matching activity is installed. The screen then stays open with the failure
		// toast.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
			// The toast only means the intent was handed over, not that the post went out.
			Toast.makeText(this, R.string.send_sucess, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, R.string.send_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
