/* Stand-in for the Brightcove player's model.Video, written from this app's callers. */
package com.brightcove.player.model;

import com.brightcove.player.media.DeliveryType;

import java.util.EnumMap;
import java.util.Map;

/** A catalog video: its id and no sources. */
public class Video {

	private final String id;

	public Video(String id) {
		this.id = id;
	}

	public Map<DeliveryType, SourceCollection> getSourceCollections() {
		return new EnumMap<DeliveryType, SourceCollection>(DeliveryType.class);
	}
}
