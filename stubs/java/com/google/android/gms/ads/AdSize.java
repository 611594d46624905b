/* Stand-in for the Google Mobile Ads AdSize, written from this app's callers. */
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * Has no dimensions, unlike the real 300x250 size.
	 */
	public static final AdSize MEDIUM_RECTANGLE = new AdSize();

	private AdSize() {
	}
}
