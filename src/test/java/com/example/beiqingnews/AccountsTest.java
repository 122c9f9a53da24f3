/*
 * Drives the account screens under Robolectric: the register choice screen, login, new-user
 * registration, log-out from the specials screen, and help. Each test clicks real views, then
 * checks the intent started next, the latest toast, whether the activity is finishing, and the
 * USERS preferences. Those preferences are where a sign-in is expected to leave the email and id
 * keys. Registration also checks the users list held by Host.server, and log-out goes through an
 * alert dialog whose reply arrives asynchronously, so the test waits with Host.waitFor.
 */
package com.example.beiqingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import com.example.beiqingnews.activity.HelpActivity;
import com.example.beiqingnews.activity.LoginActivity;
import com.example.beiqingnews.activity.RegisterActivity;
import com.example.beiqingnews.activity.RegisterUserActivity;
import com.example.beiqingnews.activity.SpecialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Accounts and help: register screen, log in, register, log out, help. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends Host {

	/**
	 * Sign-in state lives in this preferences file under the keys email and id; the tests read it
	 * to see what the app stored.
	 */
	private static SharedPreferences users() {
		return Host.context().getSharedPreferences("USERS", Context.MODE_PRIVATE);
	}

	/**
	 * Sets the field text directly, with no key events, before the click that reads it.
	 */
	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void registerScreenLeadsToLoginAndRegisterOrCloses() throws Exception {
		// setup() runs the activity through create, start and resume, so its views exist and its
		// click handlers are set.
		ActivityController<SpecialActivity> specials = Robolectric.buildActivity(SpecialActivity.class).setup();
		specials.get().findViewById(R.id.btn_special_zhuce).performClick();
		// getNextStartedActivity removes the intent it returns, so each later call sees only the
		// activity started after it.
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(specials.get()).getNextStartedActivity().getComponent().getClassName());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.tv_register_denglu).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		register.findViewById(R.id.btn_register_zhuce).performClick();
		assertEquals(RegisterUserActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		// This option closes the screen without starting anything; a fresh instance is built below
		// because this one is already finishing.
		register.findViewById(R.id.btn_register_buzhucezhijieshiyong).performClick();
		assertTrue(register.isFinishing());
		RegisterActivity closed = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		closed.findViewById(R.id.btn_register_x_button).performClick();
		assertTrue(closed.isFinishing());
	}

	@Test
	public void loginChecksFieldsAndPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_email, "zhangwei@example.com");
		// Only the email is filled in, so the empty-field toast is expected.
		login.findViewById(R.id.btn_login_denglu).performClick();
		assertEquals("邮箱和密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_password, "wrong");
		login.findViewById(R.id.btn_login_denglu).performClick();
		assertEquals("邮箱或密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong password must leave the screen open and store nothing in the preferences.
		assertFalse(login.isFinishing());
		assertEquals("", users().getString("email", ""));

		type(login, R.id.et_login_password, "123456");
		login.findViewById(R.id.btn_login_denglu).performClick();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertEquals("zhangwei@example.com", users().getString("email", ""));
		// The correct password stores the email with user id 1.
		assertEquals(1, users().getInt("id", 0));

		LoginActivity closed = Robolectric.buildActivity(LoginActivity.class).setup().get();
		closed.findViewById(R.id.btn_login_x_button).performClick();
		assertTrue(closed.isFinishing());
	}

	@Test
	public void registerCreatesTheUserWhoCanThenLogIn() throws Exception {
		RegisterUserActivity register = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
		type(register, R.id.et_registeruser_xing, "李");
		type(register, R.id.et_registeruser_mingzi, "娜");
		type(register, R.id.et_registeruser_youxiang, "lina@example.com");
		register.findViewById(R.id.btn_registeruser_queren).performClick();
		// The password field is still empty, so the all-fields toast is expected and no user is
		// created.
		assertEquals("请填写所有信息", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_registeruser_mima, "secret");
		register.findViewById(R.id.btn_registeruser_queren).performClick();
		assertTrue(register.isFinishing());
		assertEquals("lina@example.com", users().getString("email", ""));
		int id = users().getInt("id", 0);
		// The new user gets id 2 and sits at index 1 of the server's users list, after the user
		// who already has id 1.
		assertEquals(2, id);
		assertEquals("李", Host.server.users.get(1).get("lastName"));

		RegisterUserActivity again = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
		type(again, R.id.et_registeruser_xing, "李");
		type(again, R.id.et_registeruser_mingzi, "四");
		type(again, R.id.et_registeruser_youxiang, "lina@example.com");
		type(again, R.id.et_registeruser_mima, "other");
		// The same email a second time is refused and the screen stays open.
		again.findViewById(R.id.btn_registeruser_queren).performClick();
		assertEquals("该邮箱已注册", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());

		// Preferences are cleared first, so the id read afterwards can only come from this login.
		users().edit().clear().commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_email, "lina@example.com");
		type(login, R.id.et_login_password, "secret");
		login.findViewById(R.id.btn_login_denglu).performClick();
		assertEquals(id, users().getInt("id", 0));
	}

	@Test
	public void signedInSpecialsOfferLogOut() throws Exception {
		Host.signIn(1, "zhangwei@example.com");
		SpecialActivity specials = Robolectric.buildActivity(SpecialActivity.class).setup().get();
		Button button = (Button) specials.findViewById(R.id.btn_special_zhuce);
		// With a user stored, the specials button reads as log out instead of register.
		assertEquals("登出", button.getText().toString());
		button.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出用户", shadowOf(dialog).getMessage().toString());
		// The negative button closes the dialog and keeps the stored email.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> !dialog.isShowing());
		assertEquals("zhangwei@example.com", users().getString("email", ""));

		button.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button removes both keys, and the button text returns to register; the wait
		// covers the asynchronous update.
		Host.waitFor(() -> "注册".contentEquals(button.getText()));
		assertFalse(users().contains("email"));
		assertFalse(users().contains("id"));
	}

	@Test
	public void helpShowsStatementsAndGoesBack() throws Exception {
		SpecialActivity specials = Robolectric.buildActivity(SpecialActivity.class).setup().get();
		specials.findViewById(R.id.btn_special_bangzhu).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(specials).getNextStartedActivity().getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// Collects every text shown under the decor view, so the statements are found wherever
		// they sit in the layout.
		java.util.List<String> texts = Host.texts(help.getWindow().getDecorView());
		assertTrue(texts.contains(help.getString(R.string.banquanshengming)));
		assertTrue(texts.contains(help.getString(R.string.falvshengmingjianjie)));
		help.findViewById(R.id.btn_help_back_button).performClick();
		assertTrue(help.isFinishing());
	}
}
