package com.solvovan.dawntv.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.solvovan.dawntv.R;

/**
 * Shows a DFP interstitial while loading, then opens the live stream once the ad
 * is closed or fails to load.
 */
public class FullScreenAds extends Activity {
	// Publisher Interstitials
	PublisherInterstitialAd mPublisherInterstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		FrameLayout fl = new FrameLayout(this);
		View status = LayoutInflater.from(this).inflate(R.layout.layout_progress, null);

		final ProgressBar v=(ProgressBar)status.findViewById(R.id.pb_view);
		// Tints the indeterminate spinner with the opaque ARGB colour 0xff118987 while the ad
		// loads.
		v.getIndeterminateDrawable().setColorFilter(0xff118987, android.graphics.PorterDuff.Mode.MULTIPLY);

		fl.addView(status);
		setContentView(fl);

		// Create the InterstitialAd and set the adUnitId (interstitial ad unit).
		mPublisherInterstitialAd = new PublisherInterstitialAd(this);

		mPublisherInterstitialAd.setAdUnitId("/0000000/YOUR_AD_UNIT_ID");

		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		// Begin loading your interstitial.
		mPublisherInterstitialAd.loadAd(adRequest);

		// Set the AdListener for the PublisherInterstitialAd.
		mPublisherInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				showLiveStream();
			}

			@Override
			public void onAdLoaded() {
				// The ad is shown as soon as it loads. Closing it continues to the live stream.
				mPublisherInterstitialAd.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load goes straight on to the live stream, so the user is not left on
				// the spinner.
				showLiveStream();
			}

		});
	}

	private void showLiveStream() {
		// Finishing first keeps this screen off the back stack, so Back from the live stream does
		// not return to the ad screen.
		finish();

		Intent mIntent = new Intent(FullScreenAds.this, LiveStreamActivity.class);
		startActivity(mIntent);

	}

}
