/* Stand-in for the Google Mobile Ads doubleclick.PublisherInterstitialAd, written from this app's callers. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

/**
 * Never has an ad: every load ends in onAdFailedToLoad(no fill), and show() has nothing to show.
 */
public class PublisherInterstitialAd {

	private AdListener listener;

	public PublisherInterstitialAd(Context context) {
	}

	/**
	 * Ignored; the real loadAd throws when no ad unit id has been set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Posted to the main thread, so a listener set right after this call is still told. */
	public void loadAd(PublisherAdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAdFailedToLoad(PublisherAdView.ERROR_CODE_NO_FILL);
			}
		});
	}

	public void show() {
	}
}
