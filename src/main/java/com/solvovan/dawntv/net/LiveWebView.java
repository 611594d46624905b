package com.solvovan.dawntv.net;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.solvovan.dawntv.R;

/**
 * A subclass of {@link WebView} that can show HTML5 videos in a native
 * full screen layer.
 */
public class LiveWebView extends WebView {
	/**
	 * Flags indicating whether we do (true)/dont (false) a full screen video at this
	 * time.
	 */
	private boolean mIsFullscreen = false;

	/**
	 * Holder for a remote full screen view
	 */
	private VideoView mCustomVideoView;

	/**
	 * Holder for a remote full screen view's view controller
	 */
	private WebChromeClient.CustomViewCallback mViewCallback;

	/**
	 * A layer added to the root view to display a native video view instead
	 * of an HTML one
	 */
	private FrameLayout mVideoLayout;

	/**
	 * The outer root layout of our activity
	 */
	private FrameLayout mRootLayout;

	/**
	 * Used as a datastore for all the web view settings and related prefs
	 */
	private WebSettings mWebSettings;

	/**
	 * The object that is handling our chrome callbacks
	 */
	private WebChromeClient mChromeClient;

	/**
	 * Flag indicating we want the OS to go full screen for html5 playback
	 */
	private boolean mAllowAutomaticNativeFullscreen = false;

	/**
	 * Flag for whether the autoplay is on or off
	 */
	private boolean mAutoPlay = false;

	/**
	 * Default constructor
	 * 
	 * @param context
	 */
	public LiveWebView(Context context) {
		super(context);
		// init() casts the context to Activity and its decor view to FrameLayout, so this view
		// must be built with an Activity context; any other context throws ClassCastException.
		init();
	}

	/**
	 * sets the settings and init the web view
	 */
	private void init() {
		// get the root layout of the parent activity
		mRootLayout = (FrameLayout) ((Activity) getContext()).getWindow()
				.getDecorView();

		// set up the settings for the view
		mWebSettings = getSettings();

		mWebSettings.setJavaScriptEnabled(true);

		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Cached copies are used whenever present, even if stale; the network is used only for
		// pages not in the cache.
		mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebSettings.setAppCacheEnabled(false);

		mWebSettings.setBlockNetworkImage(false);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setGeolocationEnabled(false);
		mWebSettings.setNeedInitialFocus(false);
		mWebSettings.setSaveFormData(false);
		mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		mWebSettings.setSupportMultipleWindows(false);
		mWebSettings.setDomStorageEnabled(true);

		mWebSettings.setJavaScriptEnabled(true);

		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// Every request sends this fixed mobile Chrome user agent, whatever the device.
		mWebSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");

		// let videos on a page play without a user gesture
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// This setter exists only from API 17, hence the version check.
			mWebSettings.setMediaPlaybackRequiresUserGesture(false);
		}

		// set the chrome client
		mChromeClient = new MyWebChromeClient();
		setWebChromeClient(mChromeClient);

		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri.parse(url);
				loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	/**
	 * hides our customized view again by removing it from the root view, and
	 * notifying the original chrome client that this has happened
	 */
	public void hideVideoView() {
		// Does nothing unless a fullscreen layer is showing, so the completion listener and the
		// back key may both call it without a second teardown.
		if (isFullscreen()) {
			// does the vid exist?
			if (mCustomVideoView != null) {
				mCustomVideoView.stopPlayback();
			}
			if (mRootLayout != null)
				mRootLayout.removeView(mVideoLayout);
			// Tells the WebView its custom view is gone so it can bring back its inline player.
			if (mViewCallback != null)
				mViewCallback.onCustomViewHidden();
			((Activity) getContext())
					.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
			mIsFullscreen = false;
		}
	}

	/**
	 * Inflates (populates) our custom video view layer layout
	 * 
	 * @param view
	 *            the view to use in the new layer
	 */
	private void setupVideoLayout(View view) {
		// set up overlay
		this.mVideoLayout = new FrameLayout(getContext()) {
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				// allow back to escape
				boolean imHandled = true;
				// Back closes the layer on key release and is consumed there. Every other key,
				// including the back press-down, goes through normal dispatch.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					hideVideoView();
				} else
					imHandled = super.dispatchKeyEvent(event);

				return imHandled;
			}
		};

		// set up a fresh background
		this.mVideoLayout.setBackgroundResource(android.R.color.black);

		// add the new view to our overlay
		this.mVideoLayout.addView(view);
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		frameLayoutParams.gravity = Gravity.CENTER;
		this.mRootLayout
				.addView(this.mVideoLayout, frameLayoutParams);
		mIsFullscreen = true;
	}

	/**
	 * Moves the page's fullscreen video into a native layer over the activity and mirrors the page
	 * title and load progress onto the activity window.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		private View mVideoProgressView;

		/**
		 * Handles notifying the local app that we want a full screen player
		 * 
		 * @param view
		 *            the remote view to display
		 * @param callback
		 *            the controller of that view
		 */
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			super.onShowCustomView(view, callback);

			// set the volume
			((Activity) getContext())
					.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mIsFullscreen = true;
			mViewCallback = callback;
			// Only a FrameLayout is moved into the layer. If its focused child is a VideoView,
			// that child is moved on its own so the layer can stop it and watch for completion.
			if (view instanceof FrameLayout) {
				FrameLayout frame = (FrameLayout) view;
				if (frame.getFocusedChild() instanceof VideoView) {
					VideoView video = (VideoView) frame.getFocusedChild();
					// A view can have only one parent, so it must leave the WebView's frame before
					// setupVideoLayout adds it, or addView throws IllegalStateException.
					frame.removeView(video);

					setupVideoLayout(video);

					mCustomVideoView = video;
					// Closes the layer when the video finishes.
					mCustomVideoView
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									hideVideoView();
								}
							});
				} else
					setupVideoLayout(view);
			}
		}

		@Override
		public void onHideCustomView() {
			// hide remote custom view
			hideVideoView();
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated on the first request and reused afterwards.
			if (mVideoProgressView == null)
				mVideoProgressView = LayoutInflater.from(getContext())
						.inflate(R.layout.video_loading_progress, null);
			return mVideoProgressView;

		}

		// handles the HTML title
		public void onReceivedTitle(WebView view, String title) {
			((Activity) getContext()).setTitle(title);
		}

		/**
		 * WebView reports 0 to 100, while the window progress bar runs 0 to 10000, so 45 percent
		 * becomes 4500.
		 */
		public void onProgressChanged(WebView view, int newProgress) {
			((Activity) getContext()).getWindow().setFeatureInt(
					Window.FEATURE_PROGRESS, newProgress * 100);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// geolocation is disabled for this view, so do not grant it
			callback.invoke(origin, false, false);
		}
	}

	/**
	 * Returns if we're currently on a fullscreen view or not
	 * 
	 * @return true if a full screen video is playing false otherwise
	 */
	public boolean isFullscreen() {
		return mIsFullscreen;
	}

	/**
	 * Hides any fullscreen video and finishes the activity. Generally you'd
	 * place this call into the activity's {@link Activity#onBackPressed()}
	 * handler...
	 * 
	 * @param context
	 *            the parent activity for this view
	 */
	public void handleBackPress(Activity context) {
		// The video layer is torn down and its callback notified before the activity finishes.
		hideVideoView();
		context.finish();
	}

	/**
	 * Sets the flag for letting the OS go full screen for a video.
	 * 
	 * @param allowAutomaticNativeFullscreen
	 *            true to allow OS to full screen a video, false otherwise
	 */
	public void setAllowAutomaticNativeFullscreen(
			boolean allowAutomaticNativeFullscreen) {
		mAllowAutomaticNativeFullscreen = allowAutomaticNativeFullscreen;
	}

	/**
	 * @return the mAutoPlay
	 */
	public boolean isAutoPlaying() {
		return mAutoPlay;
	}

	/**
	 * @param autoPlay
	 *            the autoPlay to set
	 */
	public void setAutoPlay(boolean autoPlay) {
		this.mAutoPlay = autoPlay;
	}

}
