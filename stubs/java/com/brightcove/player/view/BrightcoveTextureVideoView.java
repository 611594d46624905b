/* Stand-in for the Brightcove player's view.BrightcoveTextureVideoView, written from this app's callers. */
package com.brightcove.player.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays nothing: it keeps what it is given, and start() reports a held video as prepared.
 */
public class BrightcoveTextureVideoView extends FrameLayout {

	private final EventEmitter eventEmitter = new EventEmitter();
	private final List<Video> videos = new ArrayList<Video>();
	private MediaController mediaController;
	private MediaPlayer.OnPreparedListener onPreparedListener;

	public BrightcoveTextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only kept: the controller is never attached or shown, unlike the real view.
	 */
	public void setMediaController(MediaController controller) {
		mediaController = controller;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void add(Video video) {
		videos.add(video);
	}

	/** There is no MediaPlayer, so the listener is given null. */
	public void start() {
		if (onPreparedListener != null && !videos.isEmpty())
			onPreparedListener.onPrepared(null);
	}

	/** Nothing plays, so there is nothing to pause. */
	public void pause() {
	}

	public void clear() {
		videos.clear();
	}

	public EventEmitter getEventEmitter() {
		return eventEmitter;
	}
}
