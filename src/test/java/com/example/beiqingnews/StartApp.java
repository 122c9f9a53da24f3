package com.example.beiqingnews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.example.beiqingnews.activity.SpecialActivity;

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
			final Activity activity = Robolectric.buildActivity(SpecialActivity.class).setup().get();
			final ListView list = (ListView) activity.findViewById(R.id.specialXListView);
			Host.waitFor(() -> list.getAdapter() != null);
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
