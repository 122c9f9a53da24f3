/*
 * Saves pictures as PNG files under beiqingnews/images on external storage and reads them back by
 * the same address.
 */
package com.example.beiqingnews.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One PNG file on storage per picture address.
 */
public class FileCache {
	private File cacheDir;

	public FileCache() {
		cacheDir = new File(Environment.getExternalStorageDirectory(), "beiqingnews/images");
		// Creates any missing folders; its result is ignored.
		cacheDir.mkdirs();
	}

	private File getFile(String url) {
		return new File(cacheDir, url.replaceAll("[^A-Za-z0-9.]", "_"));
	}

	/**
	 * The cached picture of the address, or null when there is none.
	 */
	public Bitmap getBmp(String url) {
		if (url == null) {
			return null;
		}
		File file = getFile(url);
		if (!file.exists()) {
			return null;
		}
		// decodeFile gives null for a file it cannot decode.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 保存图片
	 */
	public void savaBmpData(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(getFile(url));
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
