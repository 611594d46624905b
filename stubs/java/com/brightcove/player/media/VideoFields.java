/* Stand-in for the Brightcove player's media.VideoFields, written from this app's callers. */
package com.brightcove.player.media;

public class VideoFields {

	public static final String[] DEFAULT_FIELDS = { "id", "name", "sources" };
}
