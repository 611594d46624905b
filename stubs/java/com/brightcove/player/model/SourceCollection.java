/* Stand-in for the Brightcove player's model.SourceCollection, written from this app's callers. */
package com.brightcove.player.model;

/**
 * Empty, while the real SourceCollection holds a video's sources.
 */
public class SourceCollection {
}
