/* Stand-in for the Brightcove player's media.Catalog, written from this app's callers. */
package com.brightcove.player.media;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.model.Video;

import java.util.Map;

/**
 * Looks nothing up: every id but an empty one is answered, on the main thread, with a Video
 * carrying that id; an empty id is answered with an error.
 */
public class Catalog {

	/**
	 * The token is ignored; the real Catalog sends it with its Media API requests.
	 */
	public Catalog(String token) {
	}

	public void findVideoByID(final String id, Map<String, String> options, final VideoListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (id == null || id.isEmpty())
					listener.onError("no video id");
				else
					listener.onVideo(new Video(id));
			}
		});
	}
}
