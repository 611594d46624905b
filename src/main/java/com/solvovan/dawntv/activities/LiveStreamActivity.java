/*
 * Hosts a LiveWebView as the whole content and loads whatever getUrl returns; subclasses override
 * getUrl to play other media in the same player.
 */
package com.solvovan.dawntv.activities;

import android.app.Activity;
import android.os.Bundle;

import com.solvovan.dawntv.net.LiveWebView;

/**
 * Shows the live TV stream in a LiveWebView. Back closes any fullscreen video and leaves.
 */
public class LiveStreamActivity extends Activity {

	/** The same stream BottomBar's Myplayer plays for audio. */
	private static final String STREAM_URL = "http://stream-host.example/mobile/live_abr/playlist.m3u8";

	private LiveWebView liveWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		liveWebView = new LiveWebView(this);
		setContentView(liveWebView);
		liveWebView.loadUrl(getUrl());
	}

	/** The address the web view plays. */
	protected String getUrl() {
		return STREAM_URL;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so whether the activity finishes depends only on
		// handleBackPress.
		liveWebView.handleBackPress(this);
	}
}
