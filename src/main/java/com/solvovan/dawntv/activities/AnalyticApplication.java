package com.solvovan.dawntv.activities;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.solvovan.dawntv.R;

/**
 * Provides the tracker for sending the application's activity to Google Analytics.
 */
public class AnalyticApplication extends Application {

	private Tracker mTracker;

	/**
	 * Returns a tracker initialized with global_tracker.xml, after dispatching pending hits.
	 */
	synchronized public Tracker getDefaultTracker() {
		// A new tracker is built on every call and replaces mTracker. Pending hits are dispatched
		// before it is returned, and synchronized keeps concurrent callers from interleaving.
		mTracker =  GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
		return mTracker;
	}

}
