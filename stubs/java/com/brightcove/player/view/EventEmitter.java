/* Stand-in for the Brightcove player's event emitter, written from this app's callers. */
package com.brightcove.player.view;

/** BrightcoveLive only asks for it; nothing is emitted. */
public class EventEmitter {
}
