/*
 * Caches downloaded pictures by address behind soft references, so the memory they use can be
 * reclaimed; a later call then downloads the picture again. The lock on imageCache guards the map
 * between the caller's thread and the download threads.
 */
package com.example.beiqingnews.tools;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A picture already in memory is returned at once; otherwise it is downloaded on a
 * thread and handed to the callback on the main thread (null when it could not be had).
 */
public class AsyncImageLoader {
	private Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Returns the cached picture, or returns null and starts a download whose result goes to
	 * imageCallback later. Each call that misses starts its own thread, even for an address that
	 * is already downloading.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		synchronized (imageCache) {
			SoftReference<Drawable> softReference = imageUrl == null ? null : imageCache.get(imageUrl);
			if (softReference != null && softReference.get() != null) {
				return softReference.get();
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				// A failed load is not cached, so the next call tries again. The callback still
				// gets the null.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}).start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows five seconds to connect and ten to read. A timeout throws, and the method
			// returns null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			try {
				InputStream in = conn.getInputStream();
				try {
					return Drawable.createFromStream(in, url);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
