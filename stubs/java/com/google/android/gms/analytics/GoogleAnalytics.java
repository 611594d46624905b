/* Stand-in for the Google Analytics GoogleAnalytics, written from this app's callers. */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Hands out trackers that only log their hits, so there is nothing to dispatch or report.
 */
public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	/** configResId names the tracker's XML settings, which the stand-in does not read. */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}

	public void dispatchLocalHits() {
	}

	public void reportActivityStart(Activity activity) {
	}

	public void reportActivityStop(Activity activity) {
	}
}
