/* Stand-in for the Brightcove player's media.DeliveryType, written from this app's callers. */
package com.brightcove.player.media;

/** Empty: the stand-in catalog returns videos without sources. */
public enum DeliveryType {
}
