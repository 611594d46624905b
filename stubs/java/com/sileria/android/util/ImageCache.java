/* Stand-in for the Sileria kit's android.util.ImageCache, written from this app's callers. */
package com.sileria.android.util;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.sileria.util.Cache;

public final class ImageCache {
	private ImageCache() {}

	/** Least-recently-used image cache holding at most the given number of bitmap bytes (kept in memory). */
	public static Cache<String, BitmapDrawable> createDiskCache(int bytes) {
		final LruCache<String, BitmapDrawable> lru = new LruCache<String, BitmapDrawable>(bytes) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				return value.getBitmap().getByteCount();
			}
		};
		return new Cache<String, BitmapDrawable>() {
			@Override
			public BitmapDrawable get(String key) {
				return lru.get(key);
			}

			@Override
			public void put(String key, BitmapDrawable value) {
				lru.put(key, value);
			}
		};
	}
}
