/*
 * Applies the bold face once at construction. Only the Context constructor exists, so
 * LayoutInflater cannot build this view from an XML layout.
 */
package com.solvovan.dawntv.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A TextView in the app's Urdu bold text font, assets/font/nassim_bold.ttf.
 */
public class BoldTextFont extends TextView {

	public BoldTextFont(Context context) {
		super(context);
		init();
	}

	private void init() {
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/nassim_bold.ttf"));
	}
}
