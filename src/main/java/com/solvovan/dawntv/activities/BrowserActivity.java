/*
 * Builds the WebView in code rather than from a layout. It turns on JavaScript and sets the client
 * before loadUrl, so the first page already runs with both. The address is read from the Model
 * singleton each time the activity is created.
 */
package com.solvovan.dawntv.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvovan.dawntv.model.Model;

/**
 * In-app browser on the Model's read-web link; links keep opening here.
 */
public class BrowserActivity extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(Model.getInstance().getReadwebLink());
	}
}
