/*
 * Signs a user in. The email and password go by POST to the server's login call, and a positive id
 * in the answer is saved with the email in the private USERS preferences. The activity then
 * finishes with RESULT_OK so its caller can react. Any other answer or failure keeps the screen
 * open and shows a toast.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.beiqingnews.R;
import com.example.beiqingnews.tools.MyApplication;
import com.example.beiqingnews.tools.Path;
import com.example.beiqingnews.utils.GetPostUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A right email and password store the user's email and id in the USERS preferences.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText et_login_email;
	private EditText et_login_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.activity_login);
		MyApplication.getInstance().addActivity(this);
		et_login_email = (EditText) findViewById(R.id.et_login_email);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.btn_login_denglu).setOnClickListener(this);
		findViewById(R.id.btn_login_x_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_denglu:
			denglu();
			break;
		case R.id.btn_login_x_button:
			finish();
			break;
		}
	}

	// 登录
	private void denglu() {
		// The email is trimmed and the password is sent as typed. If either is empty, the method
		// stops here without a request.
		String email = et_login_email.getText().toString().trim();
		String password = et_login_password.getText().toString();
		if (email.length() == 0 || password.length() == 0) {
			Toast.makeText(this, "邮箱和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("password", password);
		try {
			// the server answers the user's id, 0 for a wrong email or password
			int id = Integer.parseInt(GetPostUtils.requestByPost(Path.SERVER
					+ "bq_mgr/bq/webServiceMgr/axis2Controller/login.do", params));
			if (id > 0) {
				// commit() writes the preferences before returning, so the caller sees the new id
				// once it gets RESULT_OK.
				getSharedPreferences("USERS", Context.MODE_PRIVATE).edit()
						.putString("email", email).putInt("id", id).commit();
				Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, "邮箱或密码错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "网络不给力,登录失败", Toast.LENGTH_SHORT).show();
		}
	}
}
