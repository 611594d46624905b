/*
 * Holds one process-wide Toolkit that initializes the Kit library, reads the display density, and
 * builds a 25 MiB disk image cache behind a CachedImageLoader. init must run before getInstance or
 * getCache; getInstance throws IllegalStateException without it. The static helpers for package
 * lookup and network state need no instance.
 */
package com.solvovan.dawntv;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sileria.android.Kit;
import com.sileria.android.Logger;
import com.sileria.android.Resource;
import com.sileria.android.util.CachedImageLoader;
import com.sileria.android.util.ImageCache;
import com.sileria.util.Cache;
import com.sileria.util.IO;
import com.sileria.util.Log;

public final class Toolkit {

	private static Toolkit instance = null;
	private final Context ctx;
	private CachedImageLoader imgLoader;
	private Cache<String, BitmapDrawable> imgCache;
	private final float density;


	/** Initialize the singleton instance of the Toolkit.
	 *
	 * @param appContext  Application context. **/
	public static void init(Context appContext) {
		// The instance is kept only when it was built with the very same context object, compared
		// by reference; any other context replaces it, building a new cache and loader.
		if (instance == null || instance.getAppContext() != appContext)
			instance = new Toolkit(appContext);
	}

	public static Toolkit getInstance() {
		if (instance == null)
			throw new IllegalStateException("Toolkit has not been initialized.");
		return instance;
	}

	private Toolkit(Context ctx) {

		// Kit must be initialized first, because the display metrics below come from
		// Kit.getDisplay().
		Kit.init(ctx);

		this.ctx = ctx;

		DisplayMetrics dm = new DisplayMetrics();
		Kit.getDisplay().getMetrics(dm);
		// The dp-to-pixel scale factor, e.g. 2.0 means one dp spans two pixels.
		density = dm.density;

		// initialize the image cache.
		this.imgCache = createImageCache();
		this.imgLoader = new CachedImageLoader(imgCache);

		// set the tracing implementation.
		Log.setLogger(new Logger());

		// Logs the density label, dpi, scale and screen size at error level on each construction.
		android.util.Log.e("Device Density ", String.format("Density: (%S:%d:%.1f) --> Res: (%dx%d)", toDpiString(dm.densityDpi), dm.densityDpi, density, dm.widthPixels, dm.heightPixels));
	}

	public Context getAppContext() {
		return this.ctx;
	}

	/**
	 * Reads the field without the null check of getInstance, so it must follow init.
	 */
	public static CachedImageLoader getCache() {
		return instance.imgLoader;
	}

	protected Cache<String, BitmapDrawable> createImageCache() {
		// 25 * 1024 * 1024 = 26,214,400 bytes.
		int cacheSize = 25 * 1024 * 1024;
		Cache<String, BitmapDrawable> cache = ImageCache.createDiskCache(cacheSize);

		android.util.Log.e("Disk cache size","Creating disk cache of size: " + IO.formatByteUnit(cacheSize));
		return cache;
	}


	public float getDensity() {
		return this.density;
	}

	public Animation loadAnimation(int anim) {
		return AnimationUtils.loadAnimation(ctx, anim);
	}

	/**
	 * Maps the listed density constants to labels; any other dpi becomes 'D' plus the number, e.g.
	 * 420 gives 'D420'.
	 */
	private String toDpiString(int dpi) {
		String s;
		switch (dpi) {
			case DisplayMetrics.DENSITY_LOW: s = "LDPI";   break;
			case DisplayMetrics.DENSITY_MEDIUM: s = "MDPI";  break;
			case DisplayMetrics.DENSITY_HIGH: s = "HDPI";  break;
			case DisplayMetrics.DENSITY_TV: s = "TVDPI"; break;
			case DisplayMetrics.DENSITY_XXHIGH: s = "XXHDPI"; break;
			case DisplayMetrics.DENSITY_XHIGH: s = "XHDPI"; break;
			case DisplayMetrics.DENSITY_XXXHIGH: s = "XXXHDPI"; break;
			case DisplayMetrics.DENSITY_400: s = "D400";  break;
			default: s = "D"+dpi;
		}
		return s;
	}

	/**
	 * Returns true only when the package manager finds the name; NameNotFoundException means not
	 * installed, and any other exception propagates.
	 */
	public static boolean isPackageInstalled(Context ctx, String packagename) {
		PackageManager packageManager = ctx.getPackageManager();
		try {
			packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}



	public static boolean checkOnline() {
		return Kit.isNetworkOnline();
	}

	public String getString(String id) {
		return Resource.getString(id);
	}
}
