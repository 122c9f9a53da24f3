/*
 * Shows the screen that offers registration. Its four clickable views share one onClick: the login
 * link opens LoginActivity and the register button opens RegisterUserActivity, both for a result;
 * the close and skip buttons set RESULT_OK and finish.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.tools.MyApplication;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private TextView tv_register_denglu;
	private ImageView btn_register_x_button;
	private Button btn_register_buzhucezhijieshiyong;
	private Button btn_register_zhuce;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.activity_register);
		// Adds this screen to the MyApplication instance before the views are set up.
		MyApplication.getInstance().addActivity(this);
		initView();//初始化控件
		
	}
	 
	//初始化控件
	public void initView(){
	    tv_register_denglu = (TextView)findViewById(R.id.tv_register_denglu);
	    btn_register_x_button = (ImageView)findViewById(R.id.btn_register_x_button);
	    btn_register_buzhucezhijieshiyong = (Button)findViewById(R.id.btn_register_buzhucezhijieshiyong);
	    btn_register_zhuce = (Button)findViewById(R.id.btn_register_zhuce);
	    
	    tv_register_denglu.setOnClickListener(this);
	    btn_register_x_button.setOnClickListener(this);
	    btn_register_buzhucezhijieshiyong.setOnClickListener(this);
	    btn_register_zhuce.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Close and skip both return RESULT_OK, so whoever started this screen cannot tell them
		// apart.
		switch(v.getId()){
		case R.id.tv_register_denglu:
			Intent loginIntent = new Intent(RegisterActivity.this,LoginActivity.class);
			startActivityForResult(loginIntent, 1);
			break;
		case R.id.btn_register_x_button:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_register_buzhucezhijieshiyong:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_register_zhuce:
			Intent registerIntent = new Intent(RegisterActivity.this,RegisterUserActivity.class);
			// Uses request code 1, the same code as the login link.
			startActivityForResult(registerIntent, 1);
			break;
		
		}
	}
	

}
