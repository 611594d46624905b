/* Stand-in for the Google Mobile Ads doubleclick.PublisherAdRequest, written from this app's callers. */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

	private PublisherAdRequest() {
	}

	public static final class Builder {

		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
