/* Stand-in for the Brightcove player's media.VideoListener, written from this app's callers. */
package com.brightcove.player.media;

import com.brightcove.player.model.Video;

public abstract class VideoListener {

	public abstract void onVideo(Video video);

	public abstract void onError(String error);
}
