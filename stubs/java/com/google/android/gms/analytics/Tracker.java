/* Stand-in for the Google Analytics Tracker, written from this app's callers. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Logs each hit (tag "Tracker") with the current screen name and sends nothing.
 */
public class Tracker {

	private String screenName;

	Tracker() {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", "screen " + screenName + " " + hit);
	}
}
