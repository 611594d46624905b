package com.solvovan.dawntv.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brightcove.player.media.Catalog;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.media.VideoFields;
import com.brightcove.player.media.VideoListener;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.player.util.StringUtil;
import com.brightcove.player.view.BrightcoveTextureVideoView;
import com.solvovan.dawntv.R;
import com.solvovan.dawntv.model.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the current video bulletin in a BrightcoveTextureVideoView.
 */
public class BrightcoveLive extends Activity {

	private BrightcoveTextureVideoView bcVideoView;
	private final String TAG = "**VIDEO INFO**";

	// Video Brightcove Info
	private final String CATALOG_TOKEN = "YOUR_CATALOG_TOKEN";
	/**
	 * This is evaluated when the activity is constructed, before onCreate. The Model's current
	 * video bulletin must already be chosen when this activity starts, and later changes do not
	 * affect this instance.
	 */
	private final String VIDEO_ID =  Model.getInstance().getVideoBulletin().getCurrentVideoID();

	/**
	 * Called when the activity is first created. 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// set FLAG_KEEP_SCREEN_ON flag
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Set up the layout for this activity.
		setContentView(R.layout.brightcove);

		// final so the prepared listener and a failed lookup can hide it. It stays visible until
		// the player is prepared or the lookup fails.
		final ProgressBar progressBar = (ProgressBar)findViewById(R.id.progress);


		// Find the BrightcoveVideoView by ID.
		bcVideoView = (BrightcoveTextureVideoView)findViewById(R.id.bc_video_view);

		//Catalog object used to fetch videos.
		final Catalog catalog = new Catalog(CATALOG_TOKEN);

		MediaController controller = new MediaController(this);


		bcVideoView.setMediaController(controller);
		bcVideoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				progressBar.setVisibility(View.GONE);
			}
		});



		HashMap<String, String> options = new HashMap<String, String>();
		// Joins the default field names with commas into the single "video_fields" option sent
		// with the lookup.
		options.put("video_fields", StringUtil.join(new ArrayList<String>(
				Arrays.asList(VideoFields.DEFAULT_FIELDS)), ","));

		//Search the catalog for a video with the VIDEO_ID specified above.

		catalog.findVideoByID(VIDEO_ID, options, new VideoListener() {
			@Override
			public void onVideo(final Video video) {
				//Add the video to the BrightcoveVideoView and start playback.
				bcVideoView.add(video);
				// Playback can only start once the asynchronous catalog lookup has returned the
				// video.
				bcVideoView.start();

				// Log the supported video formats

				Map<DeliveryType, SourceCollection> sourcesCollections = video.getSourceCollections();
				Log.e(TAG, "source collections: " + sourcesCollections.values());

			}

			@Override
			public void onError(String error) {
				// A failed lookup stops the progress bar and tells the user.
				Log.e(TAG + "==Error", error);
				progressBar.setVisibility(View.GONE);
				Toast.makeText(BrightcoveLive.this, R.string.server_error, Toast.LENGTH_SHORT).show();
			}
		});


		bcVideoView.getEventEmitter();

	}

	@Override
	public void onBackPressed() {	
		terminate();
	}
	/**
	 * Properly destroys any resources associated with the video view and exits.
	 */
	private void terminate() {
		// Back always goes through here, so the video view is cleared before the activity
		// finishes.
		bcVideoView.clear();
		finish();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onPause() {
		super.onPause();
		bcVideoView.pause();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onResume() {
		super.onResume();
		bcVideoView.start();
	}


}
