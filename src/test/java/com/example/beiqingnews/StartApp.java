package com.example.beiqingnews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (see README): the stub server on loopback, the launcher activity under Robolectric,
 * the texts on its screen and a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.startServer();
		try {
			Host.setOnline(true);
			// the manifest's MAIN/LAUNCHER activity
			Intent launch = Host.context().getPackageManager().getLaunchIntentForPackage(Host.context().getPackageName());
			final Activity activity = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			Host.waitFor(() -> Host.texts(activity.getWindow().getDecorView()).size() > 4);
			Thread.sleep(500);
			Host.waitFor(() -> true);
			View screen = activity.getWindow().getDecorView();
			for (String text : Host.texts(screen)) {
				System.out.println(text);
			}
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File file = new File("target/screenshot.png").getAbsoluteFile();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: " + file);
		} finally {
			Host.stopServer();
		}
	}
}
