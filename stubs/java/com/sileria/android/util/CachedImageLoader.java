/* Stand-in for the Sileria kit's android.util.CachedImageLoader, written from this app's callers. */
package com.sileria.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sileria.util.Cache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fills ImageViews from a cache, downloading missing images on a background thread. */
public class CachedImageLoader {
	private final Cache<String, BitmapDrawable> cache;

	public CachedImageLoader(Cache<String, BitmapDrawable> cache) {
		this.cache = cache;
	}

	/** Sets the image for url on view; progress shows while it downloads. */
	public void get(final String url, final ImageView view, final View progress) {
		if (url == null) {
			progress.setVisibility(View.GONE);
			return;
		}
		BitmapDrawable cached = cache.get(url);
		if (cached != null) {
			view.setImageDrawable(cached);
			progress.setVisibility(View.GONE);
			return;
		}
		progress.setVisibility(View.VISIBLE);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							BitmapDrawable d = new BitmapDrawable(view.getResources(), bitmap);
							cache.put(url, d);
							view.setImageDrawable(d);
						}
						progress.setVisibility(View.GONE);
					}
				});
			}
		}, "CachedImageLoader").start();
	}

	/** Null when the address, the connection or the image data is bad. */
	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				int code = conn.getResponseCode();
				if (code < 200 || code > 299)
					return null;
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
