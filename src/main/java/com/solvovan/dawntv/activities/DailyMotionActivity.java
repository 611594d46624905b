/*
 * Reuses LiveStreamActivity's whole screen and back handling and changes only the address, which
 * is the embed prefix followed by the bulletin's current id.
 */
package com.solvovan.dawntv.activities;

import com.solvovan.dawntv.model.Model;

/**
 * Plays the video bulletin's current video id in the Dailymotion embed player, in the same
 * LiveWebView screen as the live stream.
 */
public class DailyMotionActivity extends LiveStreamActivity {

	private static final String EMBED_URL = "https://www.dailymotion.com/embed/video/";

	@Override
	protected String getUrl() {
		return EMBED_URL + Model.getInstance().getVideoBulletin().getCurrentVideoID();
	}
}
