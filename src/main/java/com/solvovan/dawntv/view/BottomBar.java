/*
 * Builds a bottom strip with an orange row holding a listen button (created hidden) and a watch
 * button, a bold live label over the row's right side, and an indeterminate progress bar beneath.
 * Watch stops any playing audio and opens LiveStreamActivity. Listen toggles live audio through
 * the single MediaPlayer field. Starting audio goes through a Myplayer task, which builds and
 * prepares the player on a background thread and reports back on the UI thread; while it runs, the
 * listen label doubles as a busy flag. clearAudioStream is the only place the player is released,
 * whether after a stop tap, a failed start or the end of the stream.
 */
package com.solvovan.dawntv.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvovan.dawntv.R;
import com.solvovan.dawntv.UIFactory;
import com.solvovan.dawntv.activities.LiveStreamActivity;
import com.solvovan.dawntv.smoothprogress.SmoothProgressBar;
import com.sileria.android.ReflectiveAction;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

public class BottomBar extends LinearLayout {

	/**
	 * Used to start LiveStreamActivity and to build the error toast.
	 */
	private Context cxt;

	/**
	 * listen is both a button and the play state: its text reads listen, wait or stop, and
	 * evLiveAudio checks it for the wait text.
	 */
	private EnglishTextFont listen, live, liveImage;

	/**
	 * Assigned on the background thread in doInBackground and read on the UI thread;
	 * clearAudioStream sets it back to null.
	 */
	private MediaPlayer listenMediaPlayer = null;

	public BottomBar(Context context) {
		super(context);
		cxt = context;
		Tools T = Tools.createNoIdInstance(cxt);

		this.setBackgroundColor(this.getResources().getColor(
				R.color.bottom_bar_live));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setPadding(0, 0, 0, -5);

		FrameLayout layout = new FrameLayout(cxt);
		FrameLayout.LayoutParams frameParam = Tools.frameParam(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT);
		// setMargins and setPadding take raw pixels, so these gaps do not scale with screen
		// density.
		frameParam.setMargins(0, 11, 0, 0);
		layout.setPadding(15, 10, 20, 10);
		LinearLayout layoutSec = new LinearLayout(cxt);
		layoutSec.setOrientation(LinearLayout.HORIZONTAL);
		layoutSec.setWeightSum(1);

		listen = new EnglishTextFont(cxt);
		listen.setText(Resource.getString(R.string.listen));
		// Nothing in this class makes listen visible, so its click handler runs only after some
		// caller shows it.
		listen.setVisibility(View.GONE);
		listen.setBackgroundColor(Color.parseColor("#F26822"));
		listen.setTextColor(Resource.getColor(R.color.white));
		listen.setPadding(30, 0, 30, 0);
		listen.setGravity(Gravity.CENTER);
		listen.setCompoundDrawablesWithIntrinsicBounds(null, null, Resource
				.getImage(R.drawable.listen_icon), null);
		// Width 0 with weight 1 gives the button a share of the row. This same params object is
		// reused for liveImage, so both get weight 1 and a 12 px right margin.
		LayoutParams params0 = Tools.linearParam(0, LayoutParams.WRAP_CONTENT,
				1.0f);
		params0.setMargins(0, 0, 12, 0);
		listen.setLayoutParams(params0);
		T.setTextSize(listen, UIFactory.TEXT_NORMAL);

		layoutSec.addView(listen);

		live = new EnglishTextFont(cxt);
		live.setTextColor(Resource.getColor(R.color.white));
		live.setText(this.getResources().getString(R.string.live));
		live.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		T.setTextSize(live, UIFactory.TEXT_BIG);

		// The handler is named by a string, so renaming evLiveAudio means changing this string
		// too.
		listen.setOnClickListener(new ReflectiveAction(this, "evLiveAudio"));

		liveImage = new EnglishTextFont(cxt);
		liveImage.setText(Resource.getString(R.string.watch));
		liveImage.setBackgroundColor(Color.parseColor("#F26822"));
		liveImage.setTextColor(Resource.getColor(R.color.white));
		liveImage.setPadding(30, 0, 30, 0);
		liveImage.setGravity(Gravity.CENTER);
		liveImage.setLayoutParams(params0);
		liveImage.setCompoundDrawablesWithIntrinsicBounds(null, null, Resource
				.getImage(R.drawable.watch_live_icon), null);
		T.setTextSize(liveImage, UIFactory.TEXT_NORMAL);
		layoutSec.addView(liveImage);

		liveImage.setOnClickListener(new ReflectiveAction(this, "evLiveStream"));

		// The row sits at the frame's left with an 11 px top margin. live is added after it at the
		// right, so it draws on top wherever the two overlap.
		layout.addView(layoutSec, frameParam);

		layout.addView(live, Tools.frameParam(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.RIGHT
						| Gravity.CENTER_VERTICAL));
		this.addView(layout);

		SmoothProgressBar smoothProgressBar = new SmoothProgressBar(cxt);
		// Indeterminate, and nothing here stops it, so the bar animates for as long as the strip
		// is shown.
		smoothProgressBar.setIndeterminate(true);
		smoothProgressBar.setSmoothProgressDrawableSectionsCount(1);
		smoothProgressBar.setSmoothProgressDrawableColor(Color
				.parseColor("#FF0000"));
		smoothProgressBar.setSmoothProgressDrawableSpeed(1);
		smoothProgressBar.setSmoothProgressDrawableStrokeWidth(5);
		smoothProgressBar.setSmoothProgressDrawableSeparatorLength(0);
		smoothProgressBar.setSmoothProgressDrawableReversed(false);
		smoothProgressBar.setSmoothProgressDrawableMirrorMode(false);
		smoothProgressBar.setProgressiveStartActivated(true);
		smoothProgressBar.setSmoothProgressDrawableProgressiveStartSpeed(3.5f);
		smoothProgressBar.setSmoothProgressDrawableProgressiveStopSpeed(4.4f);
		smoothProgressBar.setSmoothProgressDrawableColors(this.getResources()
				.getIntArray(R.array.pocket_background_colors));

		this.addView(smoothProgressBar);
	}

	/**
	 * Dereferences listenMediaPlayer, so a player must exist. Only a playing player is stopped,
	 * since stop() throws on one that failed to prepare. Afterwards the field is null and the next
	 * tap builds a fresh player.
	 */
	private void clearAudioStream() {
		// Resetting the label here also clears the wait text, so after a failed start listen can
		// be tapped again.
		listen.setText(Resource.getString(R.string.listen));
		if (listenMediaPlayer.isPlaying())
			listenMediaPlayer.stop();
		listenMediaPlayer.release();
		listenMediaPlayer = null;
	}

	public void evLiveStream() {
		// Only a playing player is cleared before leaving; a player still preparing reports not
		// playing and is left as it is.
		if (listenMediaPlayer != null && listenMediaPlayer.isPlaying())
			clearAudioStream();
		Intent i = new Intent(cxt, LiveStreamActivity.class);
		cxt.startActivity(i);
	}

	public void evLiveAudio() {

		// While Myplayer prepares, the label holds the wait text, so taps are ignored and no
		// second task replaces the field; the match ignores case.
		if (listen.getText().toString()
				.equalsIgnoreCase(Resource.getString(R.string.wait_english)))
			return;

		// A playing player makes this tap a stop. Otherwise a new task starts, which includes the
		// case where the field was already cleared.
		if (listenMediaPlayer != null && listenMediaPlayer.isPlaying())
			clearAudioStream();
		else
			new Myplayer().execute();
	}

	/**
	 * Each start uses a new task: onPreExecute and onPostExecute run on the UI thread and
	 * doInBackground runs off it, so the blocking prepare() does not freeze the screen. The task
	 * also listens for completion and buffering on the player it creates.
	 */
	public class Myplayer extends AsyncTask<String, Integer, Integer> implements
			MediaPlayer.OnBufferingUpdateListener,
			MediaPlayer.OnCompletionListener {
		/**
		 * -1 means failure; it becomes 1 only after start() returns without throwing.
		 */
		int result = -1;

		final String path = "http://stream-host.example/mobile/live_abr/playlist.m3u8";

		@Override
		public void onPreExecute() {
			// Sets the busy label that evLiveAudio checks, before the background work begins.
			listen.setText(Resource.getString(R.string.wait_english));
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			try {
				// The field is set before prepare(), so it can be non-null while the player is not
				// yet playing.
				listenMediaPlayer = new MediaPlayer();
				listenMediaPlayer.setOnBufferingUpdateListener(this);
				listenMediaPlayer.setOnCompletionListener(this);
				listenMediaPlayer.setDataSource(path);
				// prepare() blocks until the stream is ready or throws; any exception skips to the
				// catch and leaves result at -1.
				listenMediaPlayer.prepare();
				listenMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				listenMediaPlayer.start();
				result = 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The Integer is unboxed for the compare. 1 means the player is running, so the label
			// becomes stop.
			if (result == 1) {
				listen.setText(Resource.getString(R.string.stop));
			} else {
				// On failure the player is released and the label reset before the error toast is
				// shown.
				clearAudioStream();

				Toast toast = Toast.makeText(cxt,
						Resource.getString(R.string.server_error),
						Toast.LENGTH_SHORT);

				// A text toast has no view when the app targets API 30 or later; where the
				// default LinearLayout is there, its first child, the TextView, is styled.
				LinearLayout toastLayout = (LinearLayout) toast.getView();

				if (toastLayout != null) {
					TextView toastTV = (TextView) toastLayout.getChildAt(0);
					// The font is loaded from assets each time an error toast is shown, and
					// setTextSize(float) reads its value as sp.
					toastTV.setTypeface(Typeface.createFromAsset(cxt.getAssets(),
							"font/english_font.ttf"));
					toastTV.setTextSize(UIFactory.TEXT_MICRO);
				}
				toast.show();

			}
		}

		@Override
		public void onCompletion(MediaPlayer arg0) {
			// Called when the stream ends: the player is released and the label goes back to
			// listen.
			clearAudioStream();
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
		}
	}
}
