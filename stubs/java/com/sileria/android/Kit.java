/* Stand-in for the Sileria kit's android.Kit, written from this app's callers. */
package com.sileria.android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

/** Holds the app context that Resource and Tools read from; init before use. */
public final class Kit {
	private static Context ctx;

	private Kit() {}

	public static void init(Context appContext) {
		ctx = appContext;
	}

	/**
	 * Keeps the context: the app calls this when it moves to the background and goes on using
	 * Resource and Tools when it comes back, with no new init.
	 */
	public static void destroy() {
	}

	static Context getContext() {
		return ctx;
	}

	public static Display getDisplay() {
		return ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	public static void browse(Context c, String url) {
		c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static boolean isNetworkOnline() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
