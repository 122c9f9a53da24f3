package com.example.beiqingnews;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bqstub.BqServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and the start: the stub server, a device-like network, and waiting
 * for the app's threads. A test class that extends it gets the server and the network in each
 * test.
 */
public class Host {
	public static BqServer server;

	@Before
	public void startServerOnline() throws Exception {
		startServer();
		setOnline(true);
	}

	@After
	public void tearDownServer() {
		stopServer();
	}

	public static BqServer startServer() throws Exception {
		server = new BqServer(System.getProperty("bq.data"));
		server.start(Integer.parseInt(System.getProperty("bq.port")));
		return server;
	}

	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** a mobile network like a device's, or none */
	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		if (online) {
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(info, "mTypeName", "MOBILE");
		}
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	public static void signIn(int id, String email) {
		context().getSharedPreferences("USERS", Context.MODE_PRIVATE).edit()
				.putString("email", email).putInt("id", id).commit();
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** runs the main looper, frames included, until the condition holds (10 s at most) */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** the texts on screen under the view, in order */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (!view.isShown()) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& view.getGlobalVisibleRect(new android.graphics.Rect())) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
