/*
 * Registers a user: the surname, given name, email and password go by POST to the server's
 * register call. A positive id in the answer is saved with the email in the USERS preferences,
 * under the same keys the log-in screen writes, and the activity finishes with RESULT_OK. Zero is
 * read as an email that is already taken, and any exception as a network failure.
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
 * The server creates the user, and the user is then signed in as after a log-in.
 */
public class RegisterUserActivity extends Activity implements View.OnClickListener {

	private EditText et_registeruser_xing;
	private EditText et_registeruser_mingzi;
	private EditText et_registeruser_youxiang;
	private EditText et_registeruser_mima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.activity_registeruser);
		MyApplication.getInstance().addActivity(this);
		et_registeruser_xing = (EditText) findViewById(R.id.et_registeruser_xing);
		et_registeruser_mingzi = (EditText) findViewById(R.id.et_registeruser_mingzi);
		et_registeruser_youxiang = (EditText) findViewById(R.id.et_registeruser_youxiang);
		et_registeruser_mima = (EditText) findViewById(R.id.et_registeruser_mima);
		findViewById(R.id.btn_registeruser_queren).setOnClickListener(this);
		findViewById(R.id.btn_registeruser_x_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_registeruser_queren:
			zhuce();
			break;
		case R.id.btn_registeruser_x_button:
			finish();
			break;
		}
	}

	// 注册
	private void zhuce() {
		Map<String, String> params = new HashMap<String, String>();
		// The names and the email are trimmed first, so a field of only spaces counts as empty
		// below. The password is kept as typed.
		params.put("lastName", et_registeruser_xing.getText().toString().trim());
		params.put("firstName", et_registeruser_mingzi.getText().toString().trim());
		params.put("email", et_registeruser_youxiang.getText().toString().trim());
		params.put("password", et_registeruser_mima.getText().toString());
		// One check covers all four fields, because every value is a plain string in the map.
		if (params.containsValue("")) {
			Toast.makeText(this, "请填写所有信息", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// the server answers the new user's id, 0 when the email is taken
			int id = Integer.parseInt(GetPostUtils.requestByPost(Path.SERVER
					+ "bq_mgr/bq/webServiceMgr/axis2Controller/register.do", params));
			if (id > 0) {
				getSharedPreferences("USERS", Context.MODE_PRIVATE).edit()
						.putString("email", params.get("email")).putInt("id", id).commit();
				Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, "该邮箱已注册", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "网络不给力,注册失败", Toast.LENGTH_SHORT).show();
		}
	}
}
