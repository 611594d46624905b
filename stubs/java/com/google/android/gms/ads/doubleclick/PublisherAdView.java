/* Stand-in for the Google Mobile Ads doubleclick.PublisherAdView, written from this app's callers. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * An empty view that never has an ad: every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL).
 */
public class PublisherAdView extends View {

	static final int ERROR_CODE_NO_FILL = 3;

	private AdListener listener;

	public PublisherAdView(Context context) {
		super(context);
	}

	public void setAdSizes(AdSize... adSizes) {
	}

	/**
	 * Ignored, as are the sizes; the real loadAd throws unless both are set first.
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
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}
}
